package com.nordetor.dmgzyy.functions.cidian;

import com.nordetor.dmgzyy.functions.scj.WordBookDetailFragment;

/** The dictionary's word detail page: the word book's detail page (same load and Back). */
public class WordDictDetailFragment extends WordBookDetailFragment {
}
