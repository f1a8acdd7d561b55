package com.nordetor.dmgzyy.functions.scj;

import com.nordetor.dmgzyy.functions.word.WordSpellFragment;

/** The word book's spelling page: the study pager's spelling page. */
public class WordBookSpellFragment extends WordSpellFragment {
}
