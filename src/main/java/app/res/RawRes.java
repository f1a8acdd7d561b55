/*
 * Holds a single named int value, raw1, in a reassignable static field.
 */
package app.res;

public abstract class RawRes {
    public static int raw1 = 2131558400;
}
