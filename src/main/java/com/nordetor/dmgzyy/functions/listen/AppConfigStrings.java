package com.nordetor.dmgzyy.functions.listen;

/**
 * What the dictation screens pass to each other (AppConfig.AppConfigStrings is the same holder):
 * the chosen unit (book id, unit id, title), the word list as JSON (a list of functions.word.Word)
 * and the exercise text; the spelling screen offers the exercises only when it is non-empty.
 */
public class AppConfigStrings {
    public static String bookId, unitId, title, selectMode;
    public static String wordsJson = "";
    public static String sourcePath = "";
}
