/*
 * Holds attribute and animation resource ids as static ints, some set to fixed literals and one
 * taken from the generated R class.
 */
package app.resources3;

import com.nordetor.dmgzyy.R;

public abstract class AttrResourceIds
{
	public static int attrResource1 = 0x7f03002a;
	public static int attrResource2 = 0x7f03000c;
	public static int attrResource3 = 0x7f030027;
	public static int attrResource4 = 0x7f030028;
	public static int attrResource5 = 0x7f030029;
    public static final int photo_zoom = R.anim.photo_zoom;
}
