package com.nordetor.dmgzyy.functions.word;

/**
 * Exercise type 5 (fill a word into a sentence): a question with choices, answered like type 1, whose page shows the
 * picture only when the exercise has one.
 */
public class WordExerciseType5Fragment extends WordExerciseType1Fragment {
}
