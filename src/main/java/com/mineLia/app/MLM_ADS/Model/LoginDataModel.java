/*
 * Plain data holder for a logged-in user's profile: an int Id that reads 0 until set, plus string
 * fields such as UID, Name, Email, Address, Country, City and PhoneCode, each with a getter and
 * setter that add no checks.
 */
package com.mineLia.app.MLM_ADS.Model;

public class LoginDataModel {
    int Id;
    /**
     * Mobile and Phone are separate fields; if a field-based JSON mapper such as Gson fills these
     * objects, its keys must match these capitalized names exactly.
     */
    String UID, Name, Mobile, Email, Phone, Address, Country, City, PhoneCode;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    /**
     * getMoblile and setMoblile read and write the Mobile field, so the accessor names differ from
     * the field name.
     */
    public String getMoblile() {
        return Mobile;
    }

    public void setMoblile(String mobile) {
        Mobile = mobile;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getPhoneCode() {
        return PhoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        PhoneCode = phoneCode;
    }
}
