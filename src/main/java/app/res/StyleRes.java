/*
 * Holds thirty-four named int values, style1 to style34, in public static fields of an abstract
 * class.
 */
package app.res;

/**
 * The fields are not final, so they are not inlined into callers at compile time. Each read
 * fetches the current value, and any assignment changes it for the whole program.
 */
public abstract class StyleRes {
    public static int style1 = 2131231145;
    public static int style2 = 2131231138;
    public static int style3 = 2131231132;
    public static int style4 = 2131231136;
    public static int style5 = 2131231235;
    public static int style6 = 2131231131;
    public static int style7 = 2131231130;
    public static int style8 = 2131231335;
    public static int style9 = 2131231133;
    public static int style10 = 2131231283;
    public static int style11 = 2131231337;
    public static int style12 = 2131231128;
    public static int style13 = 2131231336;
    public static int style14 = 2131231339;
    public static int style15 = 2131231441;
    public static int style16 = 2131231006;
    public static int style17 = 2131231334;
    /**
     * style18 holds 2131230843, the lowest value in the class, which shows that the name numbering
     * is unrelated to the order of the values.
     */
    public static int style18 = 2131230843;
    public static int style19 = 2131231156;
    public static int style20 = 2131231281;
    public static int style21 = 2131231144;
    public static int style22 = 2131231143;
    public static int style23 = 2131231150;
    public static int style24 = 2131230871;
    public static int style25 = 2131231338;
    public static int style26 = 2131231152;
    public static int style27 = 2131230899;
    public static int style28 = 2131230900;
    public static int style29 = 2131231058;
    public static int style30 = 2131231146;
    public static int style31 = 2131231282;
    public static int style32 = 2131231139;
    public static int style33 = 2131231137;
    public static int style34 = 2131231140;

}
