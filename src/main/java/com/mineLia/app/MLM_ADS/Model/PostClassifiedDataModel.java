/*
 * Holds one classified post: an int classify_id plus title, ADate, image, description and youtube
 * strings. The getters and setters store and return values unchanged. Nothing is validated, so the
 * date and the link stay raw strings, and any field never set stays 0 or null.
 */
package com.mineLia.app.MLM_ADS.Model;

public class PostClassifiedDataModel {
    int classify_id;
    String title, ADate, image, description, youtube;

    public int getClassify_id() {
        return classify_id;
    }

    public void setClassify_id(int classify_id) {
        this.classify_id = classify_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getADate() {
        return ADate;
    }

    public void setADate(String ADate) {
        this.ADate = ADate;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getYoutube() {
        return youtube;
    }

    public void setYoutube(String youtube) {
        this.youtube = youtube;
    }
}
