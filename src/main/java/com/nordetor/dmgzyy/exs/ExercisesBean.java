/*
 * Lets older code address an exercise question through the fields of a LessonData subclass.
 * DatalistBean maps the older getter and setter names onto LessonData fields, for example
 * if_submitted onto answered and note onto analysis. Only the book, unit and sort fields belong to
 * this class alone.
 */
package com.nordetor.dmgzyy.exs;

/** The older screens' names for an exercise question (DatalistBean): the same object as app.cloze.Exercise. */
public class ExercisesBean {
    public static class SectionsBean {
        public static class DatalistBean extends cloze.LessonData {
            public String book_id = "", unit_id = "", sort_order = "";

            public void setBook_id(String v) { book_id = v; }
            public void setUnit_id(String v) { unit_id = v; }
            /**
             * Photo and media both write image, so whichever setter runs last wins.
             */
            public void setPhoto(String v) { image = v; }
            public void setMedia(String v) { image = v; }
            public String getType_name() { return typeName; }
            public void setType_name(String v) { typeName = v; }
            public void setInstruction(String v) { instruction = v; }
            /**
             * Items and options are the same field, so setting one replaces the other.
             */
            public void setItems(String v) { options = v; }
            public void setNote(String v) { analysis = v; }
            public void setSort_order(String v) { sort_order = v; }
            /**
             * Reads the same answered flag that the pages' isAnswered checks use, so both names
             * always agree.
             */
            public boolean isIf_submitted() { return answered; }
            public void setIf_submitted(boolean v) { answered = v; }
            public String getUser_answer() { return userAnswer; }
            public void setUser_answer(String v) { userAnswer = v; }
            public boolean isIf_right() { return right; }
            public void setIf_right(boolean v) { right = v; }
            public String getQuestion_zh() { return title; }
            public void setQuestion_zh(String v) { title = v; }
        }
    }
}
