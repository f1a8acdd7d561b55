package com.nordetor.dmgzyy.exs;

import java.util.ArrayList;

/** The review screen's page for type 6 (picture matching): the test screen's page under its older name. */
public class FragmentExerciseType6 extends cloze.ImageMatchFragment {
    public void load(ArrayList list, int pos, int length) {
        setExercises(list, pos);
    }
}
