package com.nordetor.dmgzyy.functions.word;

/**
 * One row of a unit list (word, listen, game, sentence and note units). Callers set a value under
 * one name and read it under another, so the aliases share one field: id = unitId,
 * name = word = unitName, fileName = meaning (the cover file name), userId = selectMode (the book id).
 */
public class WordItem {
    public String imageUrl, audioUrl, url;
    private String unitId, userId, name, fileName, totalCount, learnedCount, bookId;

    public String getUnitId() { return unitId; }
    public void setUnitId(String unitId) { this.unitId = unitId; }
    public String getId() { return unitId; }
    public void setId(String id) { this.unitId = id; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getWord() { return name; }
    public void setWord(String word) { this.name = word; }
    public String getUnitName() { return name; }
    public void setUnitName(String unitName) { this.name = unitName; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public void setMeaning(String meaning) { this.fileName = meaning; }
    public String getTotalCount() { return totalCount; }
    public void setTotalCount(String totalCount) { this.totalCount = totalCount; }
    public String getLearnedCount() { return learnedCount; }
    public void setLearnedCount(String learnedCount) { this.learnedCount = learnedCount; }
    public String getBookId() { return bookId; }
    public String getSelectMode() { return userId; }
}
