/*
 * Reply of getCountry, made of a status flag, a message and the list of CountryDataModel rows.
 * data is null rather than empty when the reply has no data key, so check it before iterating.
 */
package com.mineLia.app.MLM_ADS.Model;

import java.util.ArrayList;

public class CountryModel {

    boolean Status;
    String Message;
    ArrayList<CountryDataModel>data;


    public boolean isStatus() {
        return Status;
    }

    public void setStatus(boolean status) {
        Status = status;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public ArrayList<CountryDataModel> getData() {
        return data;
    }

    public void setData(ArrayList<CountryDataModel> data) {
        this.data = data;
    }
}
