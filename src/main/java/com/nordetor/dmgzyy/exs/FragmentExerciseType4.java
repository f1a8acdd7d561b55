package com.nordetor.dmgzyy.exs;

import java.util.ArrayList;

/** The review screen's page for type 4 (listening choice): the test screen's page under its older name. */
public class FragmentExerciseType4 extends app.cloze.AudioLessonFragment {
    public void load(ArrayList list, int pos, int length) {
        setData(list, pos);
    }
}
