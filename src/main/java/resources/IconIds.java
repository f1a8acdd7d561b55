/*
 * Names eleven drawable ids from R.drawable as int constants, one icon resource per field, so code
 * in package resources refers to icons without R.
 */
package resources;

import com.nordetor.dmgzyy.R;

/** Resource ids, by the names the screens read them. */
public final class IconIds {
    /**
     * Field names are camelCase forms of the snake_case drawable names, e.g. exerBookIcon holds
     * exer_book_icon.
     */
    public static final int wordIcon = R.drawable.word_icon;
    public static final int textbookIcon = R.drawable.textbook_icon;
    public static final int exerciseIcon = R.drawable.exercise_icon;
    public static final int bijiIcon = R.drawable.biji_icon;
    public static final int gameIcon = R.drawable.game_icon;
    public static final int listenIcon = R.drawable.listen_icon;
    public static final int phoneticIcon = R.drawable.phonetic_icon;
    public static final int sentenceIcon = R.drawable.sentence_icon;
    public static final int scjIcon = R.drawable.scj_icon;
    public static final int exerBookIcon = R.drawable.exer_book_icon;
    public static final int dictIcon = R.drawable.dict_icon;
}
