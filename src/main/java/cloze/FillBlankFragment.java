package cloze;

import java.util.ArrayList;

/** Type 9, fill in the blanks: the drag-fill page (DragFillFragment). */
public class FillBlankFragment extends app.core.module.word.exercise.DragFillFragment {
    public void setData(ArrayList items, int ex_index) {
        load(items, ex_index);
    }
}
