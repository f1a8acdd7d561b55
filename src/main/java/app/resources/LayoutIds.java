/*
 * Holds one static, non-final int id, layoutId, in an abstract class.
 */
package app.resources;

public abstract class LayoutIds {

    public static int layoutId = 2130903165;
}
