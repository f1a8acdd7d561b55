package cloze;

import java.util.ArrayList;

/** Type 2, picture choice: the choice page (QuestionFragment) with the question's picture. */
public class ImageChoiceFragment extends app.cloze.QuestionFragment {
    public void setData(ArrayList items, int ex_index) {
        setItems(items, ex_index);
    }
}
