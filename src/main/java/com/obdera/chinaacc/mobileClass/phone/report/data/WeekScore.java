/*
 * Holds one week's date range and score for the weekly chart. When a select type of "0" or "1" is
 * set, reading the score picks valueZero or valueOne instead of the score set directly.
 */
package com.obdera.chinaacc.mobileClass.phone.report.data;

public class WeekScore {
    private String startDate;
    private String endDate;
    private int score;
    private int valueZero;
    private int valueOne;
    private String selectType;

    public void setScore(int score) {
        this.score = score;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * The picked value is written back into score, so it is still returned after the select type
     * is later cleared or changed to any other string.
     */
    public int getScore() {
        if (this.selectType != null) {
            if ("0".equals(this.selectType)) {
                score = valueZero;
            } else if ("1".equals(this.selectType)) {
                score = valueOne;
            }
        }
        return score;
    }

    public void setValueZero(int valueZero) {
        this.valueZero = valueZero;
    }

    public void setValueOne(int valueOne) {
        this.valueOne = valueOne;
    }

    public void setSelectType(String selectType) {
        this.selectType = selectType;
    }

}
