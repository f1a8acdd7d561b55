package com.nordetor.dmgzyy.exs;

import java.util.ArrayList;

/** The review screen's page for type 13 (sentence completion): the test screen's page under its older name. */
public class FragmentExerciseType13 extends app.cloze.ClozeFragment {
    public void load(ArrayList list, int pos, int length) {
        setQuestionList(list, pos);
    }
}
