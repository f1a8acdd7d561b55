/*
 * Holds twenty-two int identifiers as mutable public static fields, read directly from the class
 * since it declares nothing else.
 */
package app.resources2;

public abstract class LayoutIds
{
	/**
	 * Values do not rise with the name suffix, since layout10 holds the smallest. No two fields
	 * share a value, so a lookup by value finds at most one name.
	 */
	public static int layout1 = 2131427352;
	public static int layout2 = 2131427346;
	public static int layout3 = 2131427342;
	public static int layout4 = 2131427344;
	public static int layout5 = 2131427341;
	public static int layout6 = 2131427340;
	public static int layout7 = 2131427343;
	public static int layout8 = 2131427339;
	public static int layout9 = 2131427334;
	public static int layout10 = 2131427328;
	public static int layout11 = 2131427351;
	public static int layout12 = 2131427350;
	public static int layout13 = 2131427355;
	public static int layout14 = 2131427330;
	public static int layout15 = 2131427512;
	public static int layout16 = 2131427331;
	public static int layout17 = 2131427333;
	public static int layout18 = 2131427335;
	public static int layout19 = 2131427353;
	public static int layout20 = 2131427347;
	public static int layout21 = 2131427345;
	public static int layout22 = 2131427349;

}
