package com.nordetor.dmgzyy.exs;

import java.util.ArrayList;

/** The review screen's page for type 9 (fill in the blanks): the test screen's page under its older name. */
public class FragmentExerciseType9 extends cloze.FillBlankFragment {
    public void load(ArrayList list, int pos, int length) {
        setData(list, pos);
    }
}
