package com.nordetor.dmgzyy.exs;

import java.util.ArrayList;

/** The review screen's page for type 11 (hint fill): the test screen's page under its older name. */
public class FragmentExerciseType11 extends cloze.HintBlankFragment {
    public void load(ArrayList list, int pos, int length) {
        setData(list, pos);
    }
}
