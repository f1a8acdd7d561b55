package com.nordetor.dmgzyy.exs;

import java.util.ArrayList;

/** The review screen's page for type 5 (matching): the test screen's page under its older name. */
public class FragmentExerciseType5 extends cloze.MatchFragment {
    public void load(ArrayList list, int pos, int length) {
        setData(list, pos);
    }
}
