/*
 * Plain data holder for one entry with two int ids, eng_id and hind_id, and string fields for
 * name, title, date, upload_file and description. The ids read 0 and the strings null until set;
 * date and upload_file are kept as plain strings with no parsing or checking.
 */
package com.mineLia.app.MLM_ADS.Model;

public class HindiDataModel {
    int eng_id, hind_id;
    String name, title, date, upload_file, description;

    public int getEng_id() {
        return eng_id;
    }

    public void setEng_id(int eng_id) {
        this.eng_id = eng_id;
    }

    public int getHind_id() {
        return hind_id;
    }

    public void setHind_id(int hind_id) {
        this.hind_id = hind_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUpload_file() {
        return upload_file;
    }

    public void setUpload_file(String upload_file) {
        this.upload_file = upload_file;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
