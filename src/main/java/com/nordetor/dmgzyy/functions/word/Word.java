/*
 * Holds one word as data only, with no logic. Each private field is reached through a getter and
 * setter that repeat its name, snake_case included (getAudio_0, setIf_selelct). The url fields,
 * extra texts and int counters are public fields with no accessors, so code that builds or copies
 * a word, as PhoneticMainActivity does, must fill both kinds. Strings, Booleans, the Integer and
 * the list start as null, and ints start as 0.
 */
package com.nordetor.dmgzyy.functions.word;

import java.util.List;

/**
 * One word of a unit (wordlist reply 131), with its study state (task stars, spelling counts,
 * list flags) and its exercises. The screens pass lists of it between them as JSON
 * (HtmlUtils.wordsJson), so every value is a bean property or a public field.
 */
public class Word {
    /**
     * Each url field pairs with a file field of the same stem, such as audio0url with audio_0 and
     * videourl with video; PhoneticMainActivity fills each pair from two neighbouring reply
     * columns.
     */
    public String audio0url, audio1url, audio2url, videourl, photourl, videobrushurl, example_audiourl;
    public String wordgroup, forms, notes, def_en, fun, root, prefix, suffix;
    public String textbook, textbook_audio, textbook_audiourl;
    /**
     * These are public ints with no accessors; when unset they read 0.
     */
    public int similarid, wordgroupid, exercount, wordtype, mediatype;
    public String mediaurl;
    /**
     * Every private string starts as null. task1..task3 are strings kept apart from the int fields
     * itask1..itask3 below, and nothing in this class keeps the two in step.
     */
    private String en, zh, phonetic, audio_0, audio_1, audio_2, video, animate, photo, video_brush, antonym, synonym, homonym, derived, collocation, difference, spelling, example, example_audio, book_id, unit_id, word_id, wordbook_id, is_favorite, task1, task2, task3, video_long, video_long_en, video_long_zh, audio_long, audio_long_en, audio_long_zh;
    /**
     * Counters default to 0, and the setters store any int, negatives included.
     */
    private int itask1, itask2, itask3, tishinum, errnum, rightnum;
    /**
     * Boxed flags are null when unset, so unboxing one, as in if (getIf_do()), throws
     * NullPointerException; Boolean.TRUE.equals(...) treats null as false.
     */
    private Boolean if_do, if_finish, if_selelct, if_show_jiangbei1, if_show_jiangbei2;
    /**
     * Stays null until setExercises runs, so callers check for null before iterating, as
     * DoExerciseActivity does.
     */
    private List<ExercisesBean> exercises;
    /**
     * In a phonetic lesson, en holds the symbol for index 0 and the example's first column for the
     * other entries; PhoneticMainActivity shows the symbol between slashes.
     */
    public String getEn() { return en; }
    public void setEn(String en) { this.en = en; }
    /**
     * In a phonetic lesson's first entry, zh holds the symbol's explanation column.
     */
    public String getZh() { return zh; }
    public void setZh(String zh) { this.zh = zh; }
    public String getPhonetic() { return phonetic; }
    public void setPhonetic(String phonetic) { this.phonetic = phonetic; }
    /**
     * In PhoneticMainActivity, audio_0 and audio_2 hold an example word's audio names, taken from
     * columns 2 and 4 of that example.
     */
    public String getAudio_0() { return audio_0; }
    public void setAudio_0(String audio_0) { this.audio_0 = audio_0; }
    public String getAudio_1() { return audio_1; }
    public void setAudio_1(String audio_1) { this.audio_1 = audio_1; }
    public String getAudio_2() { return audio_2; }
    public void setAudio_2(String audio_2) { this.audio_2 = audio_2; }
    /**
     * video holds the name set through setVideo; its url lives in the public videourl field.
     */
    public String getVideo() { return video; }
    public void setVideo(String video) { this.video = video; }
    public String getAnimate() { return animate; }
    public void setAnimate(String animate) { this.animate = animate; }
    public String getPhoto() { return photo; }
    public void setPhoto(String photo) { this.photo = photo; }
    public String getVideo_brush() { return video_brush; }
    public void setVideo_brush(String video_brush) { this.video_brush = video_brush; }
    public String getAntonym() { return antonym; }
    public void setAntonym(String antonym) { this.antonym = antonym; }
    public String getSynonym() { return synonym; }
    public void setSynonym(String synonym) { this.synonym = synonym; }
    public String getHomonym() { return homonym; }
    public void setHomonym(String homonym) { this.homonym = homonym; }
    public String getDerived() { return derived; }
    public void setDerived(String derived) { this.derived = derived; }
    public String getCollocation() { return collocation; }
    public void setCollocation(String collocation) { this.collocation = collocation; }
    public String getDifference() { return difference; }
    public void setDifference(String difference) { this.difference = difference; }
    public String getSpelling() { return spelling; }
    public void setSpelling(String spelling) { this.spelling = spelling; }
    public String getExample() { return example; }
    public void setExample(String example) { this.example = example; }
    public String getExample_audio() { return example_audio; }
    public void setExample_audio(String example_audio) { this.example_audio = example_audio; }
    public String getBook_id() { return book_id; }
    public void setBook_id(String book_id) { this.book_id = book_id; }
    public String getUnit_id() { return unit_id; }
    public void setUnit_id(String unit_id) { this.unit_id = unit_id; }
    public String getWord_id() { return word_id; }
    /**
     * For a phonetic lesson's symbol, word_id is the reply row's id column.
     */
    public void setWord_id(String word_id) { this.word_id = word_id; }
    public String getWordbook_id() { return wordbook_id; }
    public void setWordbook_id(String wordbook_id) { this.wordbook_id = wordbook_id; }
    public String getIs_favorite() { return is_favorite; }
    public void setIs_favorite(String is_favorite) { this.is_favorite = is_favorite; }
    public String getTask1() { return task1; }
    public void setTask1(String task1) { this.task1 = task1; }
    public String getTask2() { return task2; }
    public void setTask2(String task2) { this.task2 = task2; }
    public String getTask3() { return task3; }
    public void setTask3(String task3) { this.task3 = task3; }
    public String getVideo_long() { return video_long; }
    public void setVideo_long(String video_long) { this.video_long = video_long; }
    public String getVideo_long_en() { return video_long_en; }
    public void setVideo_long_en(String video_long_en) { this.video_long_en = video_long_en; }
    public String getVideo_long_zh() { return video_long_zh; }
    public void setVideo_long_zh(String video_long_zh) { this.video_long_zh = video_long_zh; }
    public String getAudio_long() { return audio_long; }
    public void setAudio_long(String audio_long) { this.audio_long = audio_long; }
    public String getAudio_long_en() { return audio_long_en; }
    public void setAudio_long_en(String audio_long_en) { this.audio_long_en = audio_long_en; }
    public String getAudio_long_zh() { return audio_long_zh; }
    public void setAudio_long_zh(String audio_long_zh) { this.audio_long_zh = audio_long_zh; }
    public int getItask1() { return itask1; }
    public void setItask1(int itask1) { this.itask1 = itask1; }
    public int getItask2() { return itask2; }
    public void setItask2(int itask2) { this.itask2 = itask2; }
    public int getItask3() { return itask3; }
    public void setItask3(int itask3) { this.itask3 = itask3; }
    public int getTishinum() { return tishinum; }
    public void setTishinum(int tishinum) { this.tishinum = tishinum; }
    public int getErrnum() { return errnum; }
    public void setErrnum(int errnum) { this.errnum = errnum; }
    public int getRightnum() { return rightnum; }
    public void setRightnum(int rightnum) { this.rightnum = rightnum; }
    public Boolean getIf_do() { return if_do; }
    public void setIf_do(Boolean if_do) { this.if_do = if_do; }
    public Boolean getIf_finish() { return if_finish; }
    public void setIf_finish(Boolean if_finish) { this.if_finish = if_finish; }
    public Boolean getIf_selelct() { return if_selelct; }
    public void setIf_selelct(Boolean if_selelct) { this.if_selelct = if_selelct; }
    public Boolean getIf_show_jiangbei1() { return if_show_jiangbei1; }
    public void setIf_show_jiangbei1(Boolean if_show_jiangbei1) { this.if_show_jiangbei1 = if_show_jiangbei1; }
    public Boolean getIf_show_jiangbei2() { return if_show_jiangbei2; }
    public void setIf_show_jiangbei2(Boolean if_show_jiangbei2) { this.if_show_jiangbei2 = if_show_jiangbei2; }
    /**
     * Returns the stored list itself, so removeIf on it, as in DoExerciseActivity, changes this
     * word's exercises.
     */
    public List<ExercisesBean> getExercises() { return exercises; }
    /**
     * Keeps the caller's list rather than a copy, so later changes to that list show up here.
     */
    public void setExercises(List<ExercisesBean> exercises) { this.exercises = exercises; }

    /** One exercise row of a word (type 1..6); see WordListActivity for the row layout. */
    public static class ExercisesBean {
        /**
         * Public fields with no accessors, null until assigned; mediaurl pairs with media, and
         * PhoneticMainActivity sets both from columns 3 and 4 of an exercise.
         */
        public String itemsurl, mediaurl, notes, prompt, instruction;
        /**
         * type is a string, so callers compare it by value, as in "1".equals(getType()).
         */
        private String id, type, question, items, answer, media, question_en, question_zh, sort_order, word_id, audio_path;
        /**
         * Boxed, so an unscored exercise reads null rather than 0.
         */
        private Integer score;
        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getType() { return type; }
        public void setType(String type) { this.type = type; }
        public String getQuestion() { return question; }
        public void setQuestion(String question) { this.question = question; }
        /**
         * items is kept as one unparsed string, exactly as read from the reply column.
         */
        public String getItems() { return items; }
        public void setItems(String items) { this.items = items; }
        public String getAnswer() { return answer; }
        public void setAnswer(String answer) { this.answer = answer; }
        public String getMedia() { return media; }
        public void setMedia(String media) { this.media = media; }
        public String getQuestion_en() { return question_en; }
        public void setQuestion_en(String question_en) { this.question_en = question_en; }
        public String getQuestion_zh() { return question_zh; }
        public void setQuestion_zh(String question_zh) { this.question_zh = question_zh; }
        public String getSort_order() { return sort_order; }
        public void setSort_order(String sort_order) { this.sort_order = sort_order; }
        public String getWord_id() { return word_id; }
        public void setWord_id(String word_id) { this.word_id = word_id; }
        public String getAudio_path() { return audio_path; }
        public void setAudio_path(String audio_path) { this.audio_path = audio_path; }
        /**
         * Returns the boxed value, so assigning it to an int throws NullPointerException while the
         * score is unset.
         */
        public Integer getScore() { return score; }
        public void setScore(Integer score) { this.score = score; }
    }
}
