/*
 * Holds two named int values, viewId1 and viewId2, in reassignable static fields.
 */
package app.res;

public abstract class ViewIdRes {
    public static int viewId1 = 2131296258;
    public static int viewId2 = 2131296270;
}
