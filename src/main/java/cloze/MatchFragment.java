package cloze;

import com.nordetor.dmgzyy.view.fragment.BaseFragment;

import java.util.ArrayList;

/** Type 5, matching: no page of its own in the app yet; the screen only hands it its question. */
public class MatchFragment extends BaseFragment {
    public void setData(ArrayList items, int ex_index) {
        this.ex_index = ex_index;
    }
}
