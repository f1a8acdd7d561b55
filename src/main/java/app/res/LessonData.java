/*
 * Holds fourteen named int values, lessonData1 to lessonData14, in public static non-final fields.
 */
package app.res;

/**
 * Shares its simple name with app.text.LessonData, so a file that uses both must refer to at least
 * one of them by its full package name.
 */
public abstract class LessonData {
    public static int lessonData1 = 2131034328;
    public static int lessonData2 = 2131034276;
    public static int lessonData3 = 2131034324;
    public static int lessonData4 = 2131034275;
    public static int lessonData5 = 2131034274;
    public static int lessonData6 = 2131034306;
    public static int lessonData7 = 2131034273;
    public static int lessonData8 = 2131034213;
    public static int lessonData9 = 2131034206;
    public static int lessonData10 = 2131034210;
    public static int lessonData11 = 2131034211;
    public static int lessonData12 = 2131034212;
    public static int lessonData13 = 2131034272;
    public static int lessonData14 = 2131034325;
}
