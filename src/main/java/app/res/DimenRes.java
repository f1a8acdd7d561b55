/*
 * Eight named int values, dimen1 to dimen8, kept in public static non-final fields that any code
 * can read or reassign.
 */
package app.res;

public abstract class DimenRes {
    public static int dimen1 = 2131165372;
    public static int dimen2 = 2131165367;
    public static int dimen3 = 2131165364;
    public static int dimen4 = 2131165323;
    public static int dimen5 = 2131165327;
    public static int dimen6 = 2131165356;
    public static int dimen7 = 2131165358;
    public static int dimen8 = 2131165365;
}
