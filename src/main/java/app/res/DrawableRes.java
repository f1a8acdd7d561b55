/*
 * Seven named int values, drawable1 to drawable7, in public static fields that are not final and
 * so can be reassigned.
 */
package app.res;

public abstract class DrawableRes {
    public static int drawable1 = 2130837518;
    public static int drawable2 = 2130837513;
    public static int drawable3 = 2130837505;
    public static int drawable4 = 2130837506;
    public static int drawable5 = 2130837511;
    public static int drawable6 = 2130837512;
    public static int drawable7 = 2130837517;
}
