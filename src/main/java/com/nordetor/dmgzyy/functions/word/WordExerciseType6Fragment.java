package com.nordetor.dmgzyy.functions.word;

/**
 * Exercise type 6 (look at a picture and choose the sentence): a question with choices, answered like type 1, whose page shows the
 * picture only when the exercise has one.
 */
public class WordExerciseType6Fragment extends WordExerciseType1Fragment {
}
