package com.nordetor.dmgzyy.exs;

import java.util.ArrayList;

/** The review screen's page for type 10 (translation and rewrite): the test screen's page under its older name. */
public class FragmentExerciseType10 extends app.cloze.WordFillFragment {
    public void load(ArrayList list, int pos, int length) {
        setData(list, pos);
    }
}
