package com.nordetor.dmgzyy.exs;

import java.util.ArrayList;

/** The review screen's page for type 1 (choice): the test screen's page under its older name. */
public class FragmentExerciseType1 extends app.cloze.QuestionFragment {
    public void load(ArrayList list, int pos, int length) {
        setItems(list, pos);
    }
}
