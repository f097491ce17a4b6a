/*
 * Flat record for one company entry: a numeric Id and seven strings. Each getter returns the
 * stored value unchanged, so an unset string reads as null and an unset Id reads as 0.
 */
package com.mineLia.app.MLM_ADS.Model;

public class CompanyDataModel {
    int Id;
    /**
     * One declaration covers all seven strings. With a Gson converter these capitalised names must
     * match the JSON keys exactly, case included.
     */
    String Name, Mobile, Email, CompanyName, Description, Image, Url;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }
}
