/*
 * Plain mutable holder for one record made of two int ids, new_id and MenuId, and four strings:
 * title, date, upload_file and description. Each setter stores its argument unchanged and each
 * getter returns it with no checks or conversion. Any field never set stays 0 or null, and date
 * stays raw text that callers must parse themselves.
 */
package com.mineLia.app.MLM_ADS.Model;

public class MenuDataModel {
    /**
     * Fields are package-private, so code in the same package can read and write them without
     * going through the setters.
     */
    int new_id, MenuId;
    String title, date, upload_file, description;

    public int getNew_id() {
        return new_id;
    }

    public void setNew_id(int new_id) {
        this.new_id = new_id;
    }

    public int getMenuId() {
        return MenuId;
    }

    public void setMenuId(int menuId) {
        MenuId = menuId;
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
