/*
 * Response wrapper with a success flag, a message and a list of CompanyDataModel entries; getData
 * returns the stored list itself, which is null unless set.
 */
package com.mineLia.app.MLM_ADS.Model;

import java.util.ArrayList;

public class CompayModel {
    boolean Status;
    String Message;
    ArrayList<CompanyDataModel> data;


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

    public ArrayList<CompanyDataModel> getData() {
        return data;
    }

    public void setData(ArrayList<CompanyDataModel> data) {
        this.data = data;
    }
}
