package app.resources3;

/**
 * Colour ids, all with the 0x7f05 prefix. Entries run from 0x0023 (colorResource13) to 0x00fb
 * (colorResource12). The fields are not final, so every read takes the current value at run time.
 */
public abstract class ColorResourceIds
{
	public static int colorResource01 = 0x7f05007b;
	public static int colorResource02 = 0x7f050076;
	public static int colorResource03 = 0x7f050072;
	public static int colorResource04 = 0x7f050074;
	public static int colorResource05 = 0x7f050087;
	public static int colorResource06 = 0x7f050071;
	public static int colorResource07 = 0x7f050070;
	public static int colorResource08 = 0x7f050073;
	public static int colorResource09 = 0x7f0500fa;
	public static int colorResource10 = 0x7f05006f;
	public static int colorResource11 = 0x7f050041;
	public static int colorResource12 = 0x7f0500fb;
	public static int colorResource13 = 0x7f050023;
	public static int colorResource14 = 0x7f050082;
	public static int colorResource15 = 0x7f050088;
	public static int colorResource16 = 0x7f05007a;
	public static int colorResource17 = 0x7f050079;
	public static int colorResource18 = 0x7f05007d;
	public static int colorResource19 = 0x7f05003a;
	public static int colorResource20 = 0x7f05007e;
	public static int colorResource21 = 0x7f05003e;
	public static int colorResource22 = 0x7f05003f;
	public static int colorResource23 = 0x7f05006e;
	public static int colorResource24 = 0x7f05007c;
	public static int colorResource25 = 0x7f0500f9;
	public static int colorResource26 = 0x7f050077;
	public static int colorResource27 = 0x7f050075;
	public static int colorResource28 = 0x7f050078;
}
