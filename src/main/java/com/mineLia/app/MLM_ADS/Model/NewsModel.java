/*
 * Mutable holder for one news string, which stays null until setNews runs.
 */
package com.mineLia.app.MLM_ADS.Model;

public class NewsModel {
    String news;

    public String getNews() {
        return news;
    }

    public void setNews(String news) {
        this.news = news;
    }
}
