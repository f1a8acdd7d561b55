/*
 * Holds an int array and named positions into it, all static and non-final.
 */
package app.resources;

public abstract class StyleableIds {
    /**
     * With no initializer this field is 0, which selects the first array element.
     */
    public static int placeholderIndex;
    public static int indexOne = 1;
    public static int indexTwo = 2;
    public static int indexThree = 3;
    public static int indexFour = 4;
    public static int indexFive = 5;
    public static int indexSix = 6;
    public static int indexSeven = 7;
    public static int indexEight = 8;
    public static int indexNine = 9;
    public static int indexTen = 10;
    public static int indexEleven = 11;
    public static int indexTwelve = 12;

    /**
     * Attribute ids of the styleable; the index fields above point into this array.
     */
    public static int[] styleableValues = {
            0x0101013f, 0x01010140, 0x7f030076, 0x7f030077, 0x7f030078,
            0x7f03007a, 0x7f03007b, 0x7f03007c, 0x7f0300cd, 0x7f0300ce,
            0x7f0300cf, 0x7f0300d0, 0x7f0300d1
    };
}
