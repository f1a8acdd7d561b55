package cloze;

/** A question as the exercise screen builds it: the same object as app.cloze.Exercise. */
public class LessonData extends app.cloze.LessonData {
}
