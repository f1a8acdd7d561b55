package com.nordetor.dmgzyy.functions.word;

/**
 * Exercise type 2 (choose the meaning of a word): a question with choices, answered like type 1, whose page shows the
 * picture only when the exercise has one.
 */
public class WordExerciseType2Fragment extends WordExerciseType1Fragment {
}
