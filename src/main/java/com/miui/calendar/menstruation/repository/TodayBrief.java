/*
 * Holds a title, a subtitle, an optional short title and the prediction flag for today's brief.
 * The fields are set only by the constructors and are read through getters.
 */
package com.miui.calendar.menstruation.repository;

public class TodayBrief {
    private String title;
    private String subTitle;
    private String shortTitle;
    //false 无预测    true 有预测
    private boolean predictStatus;

    /**
     * This constructor leaves shortTitle null.
     */
    public TodayBrief(String title, String subTitle, boolean predictStatus) {
        this.title = title;
        this.subTitle = subTitle;
        this.predictStatus = predictStatus;
    }

    public TodayBrief(String title, String subTitle, String shortTitle, boolean predictStatus) {
        this.title = title;
        this.subTitle = subTitle;
        this.shortTitle = shortTitle;
        this.predictStatus = predictStatus;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public boolean isPredictStatus() {
        return predictStatus;
    }
}
