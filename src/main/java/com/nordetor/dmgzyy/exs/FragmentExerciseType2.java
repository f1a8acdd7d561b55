package com.nordetor.dmgzyy.exs;

import java.util.ArrayList;

/** The review screen's page for type 2 (picture choice): the test screen's page under its older name. */
public class FragmentExerciseType2 extends cloze.ImageChoiceFragment {
    public void load(ArrayList list, int pos, int length) {
        setData(list, pos);
    }
}
