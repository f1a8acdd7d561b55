/*
 * Gives the older screens snake_case accessors over the inherited record: user id, time and create
 * time read and write the parent's userId, usedSeconds and finishTime, while unit id, accuracy and
 * answer are fields of this class.
 */
package com.nordetor.dmgzyy.exs;

/** The older screens' names for a submitted test: the same object as cloze.HistoryRecord. */
public class ResultTest extends cloze.HistoryRecord {
    /**
     * unit_id and accuracy start as empty strings; answer is null until setAnswer runs.
     */
    public String unit_id = "", accuracy = "", answer;

    public void setUser_id(String v) { userId = v; }
    public String getUnit_id() { return unit_id; }
    public void setUnit_id(String v) { unit_id = v; }
    public String getTime_long() { return usedSeconds; }
    public void setTime_long(String v) { usedSeconds = v; }
    public void setAccuracy(String v) { accuracy = v; }
    public String getCreate_time() { return finishTime; }
    public void setCreate_time(String v) { finishTime = v; }
    public String getAnswer() { return answer; }
    public void setAnswer(String v) { answer = v; }
}
