package app.cloze;

/** One blank of a cloze exercise as HtmlUtils holds it; nothing reads its content. */
public class ClozeItem {
}
