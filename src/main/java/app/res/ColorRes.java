/*
 * Holds fifty-five named int values as public static fields, reached as ColorRes.colorN without
 * creating an object.
 */
package app.res;

/**
 * Being abstract, the class cannot be created with new and only carries static state. None of the
 * fields is final, so an assignment anywhere changes the value seen by every later reader. The
 * fields are not volatile either, so a write on one thread is not guaranteed to be visible on
 * another without outside synchronization.
 */
public abstract class ColorRes {
    /**
     * Names are numbered in declaration order, not by value: color1 is 2131099811, color2 the
     * lower 2131099777, and color3 the higher 2131099894.
     */
    public static int color1 = 2131099811;
    public static int color2 = 2131099777;
    public static int color3 = 2131099894;
    public static int color4 = 2131099897;
    public static int color5 = 2131099963;
    public static int color6 = 2131099757;
    public static int color7 = 2131099763;
    public static int color8 = 2131099817;
    public static int color9 = 2131099753;
    public static int color10 = 2131099748;
    public static int color11 = 2131099871;
    public static int color12 = 2131099854;
    public static int color13 = 2131099958;
    public static int color14 = 2131099758;
    public static int color15 = 2131099848;
    public static int color16 = 2131099856;
    public static int color17 = 2131099747;
    public static int color18 = 2131099855;
    public static int color19 = 2131099886;
    public static int color20 = 2131099869;
    public static int color21 = 2131099870;
    public static int color22 = 2131099745;
    public static int color23 = 2131099850;
    public static int color24 = 2131099955;
    public static int color25 = 2131099739;
    public static int color26 = 2131099816;
    public static int color27 = 2131099818;
    public static int color28 = 2131099928;
    public static int color29 = 2131099872;
    public static int color30 = 2131099956;
    public static int color31 = 2131099784;
    public static int color32 = 2131099949;
    public static int color33 = 2131099783;
    public static int color34 = 2131099813;
    public static int color35 = 2131099740;
    public static int color36 = 2131099887;
    public static int color37 = 2131099868;
    public static int color38 = 2131099952;
    public static int color39 = 2131099814;
    public static int color40 = 2131099916;
    public static int color41 = 2131099939;
    public static int color42 = 2131099895;
    public static int color43 = 2131099741;
    public static int color44 = 2131099744;
    public static int color45 = 2131099946;
    public static int color46 = 2131099957;
    public static int color47 = 2131099746;
    public static int color48 = 2131099812;
    public static int color49 = 2131099847;
    public static int color50 = 2131099778;
    public static int color51 = 2131099947;
    public static int color52 = 2131099945;
    public static int color53 = 2131099937;
    public static int color54 = 2131099768;
    /**
     * The numbering runs without gaps from color1 to this last field, color55.
     */
    public static int color55 = 2131099781;

}
