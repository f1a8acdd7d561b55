/*
 * Holds twenty-one named int values, string1 to string21, as public static fields reached without
 * an instance.
 */
package app.res;

public abstract class StringRes {
    /**
     * Values are not ordered by name: string1 is 2131689562 and string2 is the lower 2131689535.
     * Because the fields are not final, either can be replaced at runtime.
     */
    public static int string1 = 2131689562;
    public static int string2 = 2131689535;
    public static int string3 = 2131689529;
    public static int string4 = 2131689531;
    public static int string5 = 2131689528;
    public static int string6 = 2131689527;
    public static int string7 = 2131689530;
    public static int string8 = 2131689526;
    public static int string9 = 2131689513;
    public static int string10 = 2131689507;
    public static int string11 = 2131689561;
    public static int string12 = 2131689560;
    public static int string13 = 2131689564;
    public static int string14 = 2131689508;
    public static int string15 = 2131689509;
    public static int string16 = 2131689511;
    public static int string17 = 2131689514;
    public static int string18 = 2131689563;
    public static int string19 = 2131689541;
    public static int string20 = 2131689532;
    public static int string21 = 2131689546;



}
