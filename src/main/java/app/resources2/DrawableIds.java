/*
 * Holds forty-six int identifiers as public static fields on an abstract class with no other
 * members, so the values are read straight from the class and never through an instance.
 */
package app.resources2;

public abstract class DrawableIds
{
	/**
	 * Because these fields are not final, they are not compile-time constants: they cannot be case
	 * labels in a switch, and any code in the program may reassign them.
	 */
	public static int drawable1 = 2131165220;
	/**
	 * The number in a field name does not follow the value order (drawable1 is larger than
	 * drawable2), so never infer one field's value from a neighbour's.
	 */
	public static int drawable2 = 2131165211;
	public static int drawable3 = 2131165267;
	public static int drawable4 = 2131165269;
	public static int drawable5 = 2131165206;
	public static int drawable6 = 2131165209;
	public static int drawable7 = 2131165246;
	public static int drawable8 = 2131165205;
	public static int drawable9 = 2131165200;
	public static int drawable10 = 2131165263;
	public static int drawable11 = 2131165256;
	public static int drawable12 = 2131165207;
	public static int drawable13 = 2131165254;
	public static int drawable14 = 2131165258;
	public static int drawable15 = 2131165199;
	public static int drawable16 = 2131165257;
	public static int drawable17 = 2131165265;
	public static int drawable18 = 2131165260;
	public static int drawable19 = 2131165261;
	public static int drawable20 = 2131165197;
	public static int drawable21 = 2131165255;
	public static int drawable22 = 2131165190;
	public static int drawable23 = 2131165245;
	public static int drawable24 = 2131165247;
	public static int drawable25 = 2131165271;
	public static int drawable26 = 2131165264;
	public static int drawable27 = 2131165219;
	public static int drawable28 = 2131165217;
	public static int drawable29 = 2131165233;
	public static int drawable30 = 2131165192;
	public static int drawable31 = 2131165266;
	public static int drawable32 = 2131165259;
	public static int drawable33 = 2131165244;
	public static int drawable34 = 2131165270;
	public static int drawable35 = 2131165273;
	public static int drawable36 = 2131165268;
	public static int drawable37 = 2131165193;
	public static int drawable38 = 2131165194;
	public static int drawable39 = 2131165198;
	public static int drawable40 = 2131165221;
	public static int drawable41 = 2131165248;
	public static int drawable42 = 2131165214;
	public static int drawable43 = 2131165274;
	public static int drawable44 = 2131165272;
	public static int drawable45 = 2131165210;
	public static int drawable46 = 2131165216;

}
