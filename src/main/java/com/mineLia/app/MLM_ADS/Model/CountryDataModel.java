/*
 * One country row with its name and its dialing code.
 */
package com.mineLia.app.MLM_ADS.Model;

public class CountryDataModel {

    String Country;
    /**
     * Lowercase, unlike Country, and an int, so a missing value reads as 0.
     */
    int phonecode;

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public int getPhonecode() {
        return phonecode;
    }

    public void setPhonecode(int phonecode) {
        this.phonecode = phonecode;
    }
}
