/*
 * Holds nineteen named int values, layout1 to layout19, as public static fields that need no
 * instance.
 */
package app.res;

/**
 * None of the fields is final, so a reassignment from any class replaces the value for all later
 * readers.
 */
public abstract class LayoutRes {
    public static int layout1 = 2131427491;
    public static int layout2 = 2131427480;
    public static int layout3 = 2131427425;
    public static int layout4 = 2131427477;
    public static int layout5 = 2131427424;
    public static int layout6 = 2131427423;
    public static int layout7 = 2131427426;
    public static int layout8 = 2131427422;
    public static int layout9 = 2131427420;
    public static int layout10 = 2131427412;
    public static int layout11 = 2131427490;
    public static int layout12 = 2131427486;
    public static int layout13 = 2131427416;
    public static int layout14 = 2131427417;
    public static int layout15 = 2131427419;
    public static int layout16 = 2131427421;
    public static int layout17 = 2131427482;
    public static int layout18 = 2131427478;
    public static int layout19 = 2131427485;

    
}
