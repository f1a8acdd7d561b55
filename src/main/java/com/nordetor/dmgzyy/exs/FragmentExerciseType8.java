package com.nordetor.dmgzyy.exs;

import java.util.ArrayList;

/** The review screen's page for type 8 (spoken): the test screen's page under its older name. */
public class FragmentExerciseType8 extends cloze.PassageFillFragment {
    public void load(ArrayList list, int pos, int length) {
        setData(list, pos);
    }
}
