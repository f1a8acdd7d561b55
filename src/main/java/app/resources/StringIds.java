/*
 * Holds one static, non-final int id, stringId, in an abstract class.
 */
package app.resources;

public abstract class StringIds {

    public static int stringId = 2131755233;
}
