/*
 * Holds six int identifiers as public static fields; nothing here reads, computes or checks them.
 */
package app.resources2;

public abstract class DimenIds
{
	public static int dimen1 = 2131755413;
	public static int dimen2 = 2131755013;
	public static int dimen3 = 2131755082;
	public static int dimen4 = 2131755349;
	public static int dimen5 = 2131755401;
	public static int dimen6 = 2131755414;

}
