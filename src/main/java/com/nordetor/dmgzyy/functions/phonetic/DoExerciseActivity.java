package com.nordetor.dmgzyy.functions.phonetic;

import app.text.HtmlUtils;

import com.nordetor.dmgzyy.functions.word.ExerciseActivity;
import com.nordetor.dmgzyy.functions.word.Word;

import java.util.List;

import json.JsonUtil;

/**
 * 练一练 -> exercises: the word exercise pages over the exercises of the "datas" words, less the type
 * "1" ones (read after the model), which 练一练 itself lists.
 */
public class DoExerciseActivity extends ExerciseActivity {
    @Override
    public void initData() {
        List<Word> words = JsonUtil.parseArray(getIntent().getStringExtra("datas"), Word.class);
        for (Word word : words) {
            if (word.getExercises() != null) word.getExercises().removeIf(e -> "1".equals(e.getType()));
        }
        HtmlUtils.wordsJson = JsonUtil.toJson(words);
        super.initData();
    }
}
