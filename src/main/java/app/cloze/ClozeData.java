package app.cloze;

/** A cloze exercise as HtmlUtils holds it; nothing reads its content. */
public class ClozeData {
}
