/*
 * Data holder for one MLM ad: an int post_id plus string fields for name, title, upload_file,
 * description, StartDate, mobile_no and email_id. getId and getImage are read-only aliases of
 * post_id and upload_file, so setPost_id and setUpload_file also change what those two return.
 */
package com.mineLia.app.MLM_ADS.Model;

public class MLMAdsDataModel {
    int post_id;
    /**
     * StartDate is the only capitalized field here, so a mapper matching by field name looks for
     * that exact key.
     */
    String name, title, upload_file, description, StartDate, mobile_no, email_id;

    public int getPost_id() {
        return post_id;
    }

    public void setPost_id(int post_id) {
        this.post_id = post_id;
    }

    public int getId() {
        return post_id;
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

    public String getUpload_file() {
        return upload_file;
    }

    public void setUpload_file(String upload_file) {
        this.upload_file = upload_file;
    }

    /**
     * Same value as getUpload_file; there is no separate image field.
     */
    public String getImage() {
        return upload_file;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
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
}
