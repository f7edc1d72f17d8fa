/*
 * Holds a banner's image URL and click URL plus two integer timing values, showTime and delayDays.
 * The no-argument constructor leaves the strings null and both ints at 0, while the four-argument
 * constructor sets all fields at once.
 */
package com.allevia.Models;

public class RemindMeAdModel {
    private String bannerUrl;
    private String clickUrl;
    /**
     * Plain ints with no range checks here, so a negative or zero value is stored as given.
     */
    private int showTime;
    private int delayDays;
    public RemindMeAdModel() {
    }

    public RemindMeAdModel(String bannerUrl, String clickUrl, int showTime, int delayDays) {
        this.bannerUrl = bannerUrl;
        this.clickUrl = clickUrl;
        this.showTime = showTime;
        this.delayDays = delayDays;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public int getShowTime() {
        return showTime;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    public int getDelayDays() {
        return delayDays;
    }
    public void setDelayDays(int delayDays) {
        this.delayDays = delayDays;
    }
}
