package app.cloze;

/** A question as the listening page reads it: the same object as Exercise. */
public class LessonData extends Exercise {
}
