/*
 * Holds thirteen int identifiers as non-final public static fields, so they are shared across the
 * program, are not compile-time constants and may be reassigned by any caller.
 */
package app.resources2;

public abstract class StringIds
{
	public static int string1 = 2131689487;
	public static int string2 = 2131689489;
	public static int string3 = 2131689486;
	public static int string4 = 2131689485;
	public static int string5 = 2131689488;
	public static int string6 = 2131689484;
	public static int string7 = 2131689482;
	public static int string8 = 2131689473;
	public static int string9 = 2131689476;
	public static int string10 = 2131689480;
	public static int string11 = 2131689481;
	public static int string12 = 2131689483;
	public static int string13 = 2131689493;

}
