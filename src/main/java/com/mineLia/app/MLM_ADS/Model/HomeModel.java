/*
 * Reply of the dashboard endpoint, bundling in one object what other endpoints return separately.
 * It holds news, a single banner and a single Popup of the same type as the homeSlider elements,
 * plus the miniSlider, hinNews, engNews, latestAds and classifiedAds lists. latestAds shares its
 * element type with MLMAdsModel and classifiedAds with MLMClassifiedModel. Any list the reply
 * omits stays null.
 */
package com.mineLia.app.MLM_ADS.Model;

import java.util.ArrayList;

public class HomeModel {
    /**
     * Lowercase here, unlike the capitalised Status and Message of the other replies. With
     * case-sensitive key matching, the dashboard JSON must use these exact spellings.
     */
    boolean status;
    String message;
    NewsModel news;
    HomeSliderModel banner;
    ArrayList<HomeSliderModel> homeSlider;
    ArrayList<MiniSliderModel> miniSlider;
    ArrayList<HindiDataModel> hinNews;
    ArrayList<HindiDataModel> engNews;

    ArrayList<MLMAdsDataModel>latestAds;

    /**
     * Capitalised, unlike its neighbours, so the JSON key must be "Popup".
     */
    HomeSliderModel Popup;

    public ArrayList<MLMClassifiedDataModel> getClassifiedAds() {
        return classifiedAds;
    }

    public void setClassifiedAds(ArrayList<MLMClassifiedDataModel> classifiedAds) {
        this.classifiedAds = classifiedAds;
    }

    /**
     * Declared after its accessors; the position does not matter, but the field is easy to miss
     * when scanning the field list.
     */
    ArrayList<MLMClassifiedDataModel>classifiedAds;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public NewsModel getNews() {
        return news;
    }

    public void setNews(NewsModel news) {
        this.news = news;
    }

    public ArrayList<HomeSliderModel> getHomeSlider() {
        return homeSlider;
    }

    public void setHomeSlider(ArrayList<HomeSliderModel> homeSlider) {
        this.homeSlider = homeSlider;
    }

    public ArrayList<MiniSliderModel> getMiniSlider() {
        return miniSlider;
    }

    public void setMiniSlider(ArrayList<MiniSliderModel> miniSlider) {
        this.miniSlider = miniSlider;
    }

    public ArrayList<HindiDataModel> getHinNews() {
        return hinNews;
    }

    public void setHinNews(ArrayList<HindiDataModel> hinNews) {
        this.hinNews = hinNews;
    }

    public ArrayList<HindiDataModel> getEngNews() {
        return engNews;
    }

    public void setEngNews(ArrayList<HindiDataModel> engNews) {
        this.engNews = engNews;
    }

    public ArrayList<MLMAdsDataModel> getLatestAds() {
        return latestAds;
    }

    public void setLatestAds(ArrayList<MLMAdsDataModel> latestAds) {
        this.latestAds = latestAds;
    }

    public HomeSliderModel getPopup() {
        return Popup;
    }

    public void setPopup(HomeSliderModel popup) {
        Popup = popup;
    }

    public HomeSliderModel getBanner() {
        return banner;
    }

    public void setBanner(HomeSliderModel banner) {
        this.banner = banner;
    }
}
