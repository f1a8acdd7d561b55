/*
 * Holds forty-three named int values in public static fields of an abstract class, read as
 * ArrayRes.arrayN with no instance needed.
 */
package app.res;

/**
 * The fields are not final, so Java does not treat them as compile-time constants: any code can
 * assign a new value, and every read sees whatever was stored last.
 */
public abstract class ArrayRes {
    /**
     * The number in a field name does not follow the values: array1 holds 2130903323 while array2
     * holds the smaller 2130903223, so the suffix says nothing about how two values compare.
     */
    public static int array1 = 2130903323;
    public static int array2 = 2130903223;
    public static int array3 = 2130903805;
    public static int array4 = 2130903838;
    public static int array5 = 2130903213;
    public static int array6 = 2130903217;
    public static int array7 = 2130903564;
    public static int array8 = 2130903193;
    public static int array9 = 2130903178;
    public static int array10 = 2130903727;
    public static int array11 = 2130903664;
    public static int array12 = 2130903214;
    public static int array13 = 2130903576;
    public static int array14 = 2130903723;
    public static int array15 = 2130903167;
    public static int array16 = 2130903705;
    public static int array17 = 2130903769;
    public static int array18 = 2130903725;
    public static int array19 = 2130903726;
    public static int array20 = 2130903130;
    public static int array21 = 2130903611;
    public static int array22 = 2130903085;
    public static int array23 = 2130903563;
    public static int array24 = 2130903573;
    public static int array25 = 2130903864;
    public static int array26 = 2130903745;
    public static int array27 = 2130903322;
    public static int array28 = 2130903320;
    public static int array29 = 2130903364;
    public static int array30 = 2130903091;
    public static int array31 = 2130903790;
    public static int array32 = 2130903724;
    public static int array33 = 2130903437;
    public static int array34 = 2130903841;
    public static int array35 = 2130903808;
    public static int array36 = 2130903110;
    public static int array37 = 2130903129;
    public static int array38 = 2130903132;
    public static int array39 = 2130903350;
    public static int array40 = 2130903575;
    public static int array41 = 2130903226;
    public static int array42 = 2130903222;
    public static int array43 = 2130903229;

}
