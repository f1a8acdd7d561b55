/*
 * Holds two static, non-final int ids, themeId and colorId, in an abstract class.
 */
package app.resources;

public abstract class AttrIds {

    public static int themeId = 2131034161;

    public static int colorId = 2131034162;
}
