/*
 * Holds one history row as public string fields with plain getters and setters. userId can be set
 * but has no getter.
 */
package cloze;

/** One submitted test (replies 137/138): id, finish time, seconds used, score. */
public class HistoryRecord {
    /**
     * usedSeconds starts as "0" and the rest as "", so a record with no setter calls reads as zero
     * seconds used.
     */
    public String id = "", userId = "", score = "", usedSeconds = "0", finishTime = "";

    public String getId() { return id; }
    public void setId(String v) { id = v; }
    public void setUserId(String v) { userId = v; }
    public String getScore() { return score; }
    public void setScore(String v) { score = v; }
    public String getUsedSeconds() { return usedSeconds; }
    public void setUsedSeconds(String v) { usedSeconds = v; }
    public String getFinishTime() { return finishTime; }
    public void setFinishTime(String v) { finishTime = v; }
}
