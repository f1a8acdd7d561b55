package com.nordetor.dmgzyy.functions.cidian;

import com.nordetor.dmgzyy.functions.word.WordSpellFragment;

/** The dictionary's spelling page: the study pager's spelling page. */
public class WordDictSpellFragment extends WordSpellFragment {
}
