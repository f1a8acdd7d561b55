package com.nordetor.dmgzyy.functions.exs;

/** One answered question as submitted (reply 138's answers): question id, answer given, 1 = right. */
public class AnswerTest {
    public String id, answer;
    public int if_right;

    public String getId() { return id; }
    public void setId(String v) { id = v; }
    public String getAnswer() { return answer; }
    public void setAnswer(String v) { answer = v; }
    public int isIf_right() { return if_right; }
    public void setIf_right(int v) { if_right = v; }
}
