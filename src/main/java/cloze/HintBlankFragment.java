package cloze;

import java.util.ArrayList;

/** Type 11, hint fill: blanks widened like type 13, so the sentence page (ClozeFragment). */
public class HintBlankFragment extends app.cloze.ClozeFragment {
    public void setData(ArrayList items, int ex_index) {
        setQuestionList(items, ex_index);
    }
}
