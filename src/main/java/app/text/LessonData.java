/*
 * An empty abstract class with no members, so it holds no data.
 */
package app.text;

public abstract class LessonData {
}
