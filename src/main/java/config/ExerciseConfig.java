package config;

import app.text.HtmlUtils;

/** The same static holder as HtmlUtils: ExerciseConfig.wordsJson is HtmlUtils.wordsJson. */
public abstract class ExerciseConfig extends HtmlUtils {
    /** The questions of the test on screen (older screens: DataSave.exdatalistBeens). */
    public static java.util.ArrayList questions;
    /** The exercise unit chosen (older screens: DataSave.exerciseUnit). */
    public static com.nordetor.dmgzyy.functions.exs.ExerciseUnit currentUser;
    /** The past test picked in the history (older screens: DataSave.resultTest). */
    public static com.nordetor.dmgzyy.exs.ResultTest resultTest;
    /** That test's questions with the answers given (older screens: DataSave.exdatalistBeens2). */
    public static java.util.ArrayList<com.nordetor.dmgzyy.exs.ExercisesBean.SectionsBean.DatalistBean> reviewQuestions;
}
