/*
 * Holds one exercise question as public fields that start as empty strings, plus many getters and
 * setters that are aliases over a few shared fields, so each page type can use the name it reads.
 * A write through one alias is seen through every other alias of the same field:
 * setSubmitted(true), for example, also makes isImageMode, isPreview and isSelectable return true.
 */
package app.cloze;

/**
 * One exercise question as the exercise pages read it (one object for all types). answerKey is the
 * correct answer as sent; answer starts equal to it (QuestionFragment puts the translation there
 * afterwards); userAnswer is what the pupil gave.
 */
public class Exercise {
    /**
     * Every string starts as "" rather than null, so callers can split or compare it before any
     * setter has run, as long as no setter has stored null.
     */
    public String id = "", type = "", typeName = "", title = "", instruction = "", question = "", options = "";
    public String answer = "", answerKey = "", image = "", analysis = "", prompt = "", userAnswer = "";
    public String english = "", chinese = "", userId = "", examId = "", score = "";
    public String itemsurl = "", mediaurl = "";
    public boolean answered, right;

    public String getId() { return id; }
    public void setId(String v) { id = v; }
    public String getType() { return type; }
    public void setType(String v) { type = v; }
    public String getTypeName() { return typeName; }
    public void setTypeName(String v) { typeName = v; }
    public String getTitle() { return title; }
    public void setTitle(String v) { title = v; }
    public void setUserId(String v) { userId = v; }
    public void setExamId(String v) { examId = v; }
    public void setScore(String v) { score = v; }
    public String getQuestion() { return question; }
    public void setQuestion(String v) { question = v; }
    /**
     * getAnswerPair, getBilingualText and getContent all read question, and setContent writes it.
     */
    public String getAnswerPair() { return question; }
    public String getBilingualText() { return question; }
    public String getContent() { return question; }
    public void setContent(String v) { question = v; }
    public String getOptions() { return options; }
    public void setOptions(String v) { options = v; }
    /**
     * getOptionLines and getPrompts both return options unchanged; any splitting is done by the
     * caller.
     */
    public String getOptionLines() { return options; }
    public String getPrompts() { return options; }
    public String getAnswer() { return answer; }
    /** The first answer set is also the key, unless setAnswerKey gave one. */
    public void setAnswer(String v) { answer = v; if (answerKey.isEmpty()) answerKey = v; }
    /**
     * This overwrites answerKey every time. After setAnswer("b") on a fresh object, both fields
     * are "b"; a later setAnswer("c") changes only answer.
     */
    public void setAnswerKey(String v) { answerKey = v; }
    /**
     * getCorrectIndex, getWord and getAnswers all return answerKey, not answer, so they keep the
     * key after answer is replaced.
     */
    public String getCorrectIndex() { return answerKey; }
    public String getWord() { return answerKey; }
    public String getAnswers() { return answerKey; }
    /**
     * image holds the picture name and the audio file name alike.
     */
    public String getImageName() { return image; }
    public String getAudioFileName() { return image; }
    public void setImage(String v) { image = v; }
    public String getAnalysis() { return analysis; }
    public void setAnalysis(String v) { analysis = v; }
    public String getPrompt() { return prompt; }
    public void setPrompt(String v) { prompt = v; }
    public String getEnglish() { return english; }
    public void setEnglish(String v) { english = v; }
    public String getChinese() { return chinese; }
    public void setChinese(String v) { chinese = v; }
    /**
     * userAnswer backs every user-answer accessor here, including setSelectedOption,
     * getAnswerIndex and the selected-index pair.
     */
    public String getUserAnswer() { return userAnswer; }
    public void setUserAnswer(String v) { userAnswer = v; }
    public String getUserAnswers() { return userAnswer; }
    public void setUserAnswers(String v) { userAnswer = v; }
    public void setSelectedOption(String v) { userAnswer = v; }
    public String getAnswerIndex() { return userAnswer; }
    public String getSelectedIndex() { return userAnswer; }
    public void setSelectedIndex(String v) { userAnswer = v; }
    public boolean isAnswered() { return answered; }
    public void setAnswered(boolean v) { answered = v; }
    public boolean isPreview() { return answered; }
    public boolean isImageMode() { return answered; }
    public boolean isSelectable() { return answered; }
    public boolean isSubmitted() { return answered; }
    public void setSubmitted(boolean v) { answered = v; }
    /**
     * setCorrect, recordResult and setResult all store the same flag that isRight reads.
     */
    public boolean isRight() { return right; }
    public void setCorrect(boolean v) { right = v; }
    public void recordResult(boolean v) { right = v; }
    public void setResult(boolean v) { right = v; }
}
