/*
 * Gathers color resource ids as static ints that other code reads directly, in two groups:
 * non-final fields set to fixed hexadecimal literals, and final fields copied from the generated
 * R.color table. The abstract class has no methods and is never instantiated here, so callers only
 * read its fields. Several final fields name the same resource, so changing one color in the
 * resources changes every field that names it.
 */
package app.resources3;

import com.nordetor.dmgzyy.R;

public abstract class ColorResourceIds
{
	/**
	 * These literals are plain non-final values: any code may reassign them at run time, and they
	 * do not follow R if the resource ids are regenerated.
	 */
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
    /**
     * Each menu icon field takes its numeric suffix from the resource name, so menuIconId1 maps to
     * menu_icon_1, on through menuIconId16 to menu_icon_16.
     */
    public static final int menuIconId1 = R.color.menu_icon_1;
    public static final int menuIconId2 = R.color.menu_icon_2;
    public static final int menuIconId3 = R.color.menu_icon_3;
    public static final int menuIconId4 = R.color.menu_icon_4;
    public static final int menuIconId5 = R.color.menu_icon_5;
    public static final int menuIconId6 = R.color.menu_icon_6;
    public static final int menuIconId7 = R.color.menu_icon_7;
    public static final int menuIconId8 = R.color.menu_icon_8;
    public static final int menuIconId9 = R.color.menu_icon_9;
    public static final int menuIconId10 = R.color.menu_icon_10;
    public static final int menuIconId11 = R.color.menu_icon_11;
    public static final int menuIconId12 = R.color.menu_icon_12;
    public static final int menuIconId13 = R.color.menu_icon_13;
    public static final int menuIconId14 = R.color.menu_icon_14;
    public static final int menuIconId15 = R.color.menu_icon_15;
    public static final int menuIconId16 = R.color.menu_icon_16;
    public static final int activeColor = R.color.active_color;
    public static final int colorDefault = R.color.color_default;
    public static final int colorWrong = R.color.color_wrong;
    /**
     * colorCorrect and colorRight both resolve to color_correct, so either name gives the same id.
     */
    public static final int colorCorrect = R.color.color_correct;
    public static final int colorRight = R.color.color_correct;
    public static final int tabNormal = R.color.tab_normal;
    public static final int tabSelected = R.color.tab_selected;
    public static final int score_good = R.color.score_good;
    public static final int score_bad = R.color.score_bad;
    /**
     * The spell fields reuse color_default, color_wrong and color_correct in that order, the same
     * resources as colorDefault, colorWrong and colorCorrect, rather than having their own.
     */
    public static final int spell_default = R.color.color_default;
    public static final int spell_wrong = R.color.color_wrong;
    public static final int spell_right = R.color.color_correct;
}
