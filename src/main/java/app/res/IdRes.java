/*
 * Holds thirty-two named int values, id1 to id32, in public static fields of an abstract class
 * that cannot be instantiated directly.
 */
package app.res;

/**
 * The fields are plain static ints rather than constants, so each read goes through the field and
 * returns its current value, including any value assigned at runtime.
 */
public abstract class IdRes {
    /**
     * id1 is 2131755631 while id2 is 2131755608, so the numbers in the names do not follow the
     * order of the values.
     */
    public static int id1 = 2131755631;
    public static int id2 = 2131755608;
    public static int id3 = 2131755603;
    public static int id4 = 2131755605;
    public static int id5 = 2131755651;
    public static int id6 = 2131755602;
    public static int id7 = 2131755601;
    public static int id8 = 2131755681;
    public static int id9 = 2131755604;
    public static int id10 = 2131755657;
    public static int id11 = 2131755702;
    public static int id12 = 2131755600;
    public static int id13 = 2131755682;
    public static int id14 = 2131755381;
    public static int id15 = 2131755658;
    public static int id16 = 2131755233;
    public static int id17 = 2131755650;
    public static int id18 = 2131755652;
    public static int id19 = 2131755623;
    public static int id20 = 2131755622;
    public static int id21 = 2131755649;
    public static int id22 = 2131755321;
    public static int id23 = 2131755706;
    public static int id24 = 2131755645;
    public static int id25 = 2131755370;
    public static int id26 = 2131755380;
    public static int id27 = 2131755535;
    public static int id28 = 2131755643;
    public static int id29 = 2131755654;
    public static int id30 = 2131755609;
    public static int id31 = 2131755606;
    public static int id32 = 2131755610;

}
