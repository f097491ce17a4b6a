/*
 * Plain data holder for one classified entry: an int classify_id and string fields for name,
 * title, date, upload_file, description, Video, contact_no, mobile_no, email_id and address, each
 * with a getter and setter that add no checks.
 */
package com.mineLia.app.MLM_ADS.Model;

public class MLMClassifiedDataModel {
    /**
     * classify_id is a primitive int, so an entry never given an id reads 0 rather than null.
     */
    int classify_id;
    /**
     * Video is the only capitalized field here; contact_no and mobile_no are independent, so
     * setting one leaves the other unchanged.
     */
    String name, title, date, upload_file, description, Video, contact_no, mobile_no, email_id, address;

    public int getClassify_id() {
        return classify_id;
    }

    public void setClassify_id(int classify_id) {
        this.classify_id = classify_id;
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

    public String getVideo() {
        return Video;
    }

    public void setVideo(String video) {
        Video = video;
    }

    public String getContact_no() {
        return contact_no;
    }

    public void setContact_no(String contact_no) {
        this.contact_no = contact_no;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public String getEmail_id() {
        return email_id;
    }

    public void setEmail_id(String email_id) {
        this.email_id = email_id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
