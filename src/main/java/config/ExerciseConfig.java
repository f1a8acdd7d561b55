package config;

import app.text.HtmlUtils;

/** The same static holder as HtmlUtils: ExerciseConfig.wordsJson is HtmlUtils.wordsJson. */
public abstract class ExerciseConfig extends HtmlUtils {
}
