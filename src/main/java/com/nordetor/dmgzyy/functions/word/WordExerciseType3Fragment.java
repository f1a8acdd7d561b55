package com.nordetor.dmgzyy.functions.word;

/**
 * Exercise type 3 (complete a word from its missing letters): a question with choices, answered like type 1, whose page shows the
 * picture only when the exercise has one.
 */
public class WordExerciseType3Fragment extends WordExerciseType1Fragment {
}
