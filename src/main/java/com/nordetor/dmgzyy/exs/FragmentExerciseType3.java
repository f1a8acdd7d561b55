package com.nordetor.dmgzyy.exs;

import java.util.ArrayList;

/** The review screen's page for type 3 (word order): the test screen's page under its older name. */
public class FragmentExerciseType3 extends app.cloze.WordOrderFragment {
    public void load(ArrayList list, int pos, int length) {
        setExerciseData(list, pos);
    }
}
