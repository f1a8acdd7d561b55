package cloze;

import java.util.ArrayList;

/**
 * Type 7, single blank: the sentence page (ClozeFragment) with the one word's letters as tiles. Its
 * blank arrives as "___" (the screens widen it only for types 11 and 13), so it is widened here to
 * the gap that page reads.
 */
public class SingleBlankFragment extends app.cloze.ClozeFragment {
    public void setData(ArrayList items, int ex_index) {
        app.cloze.Exercise q = (app.cloze.Exercise) items.get(ex_index);
        q.setContent(q.getContent().replaceAll("(?<!_)___(?!_)", "________"));
        setQuestionList(items, ex_index);
    }
}
