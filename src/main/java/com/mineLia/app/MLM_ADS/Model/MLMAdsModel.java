/*
 * Reply of getMlmAds. Its MLMAdsDataModel elements are the same type the dashboard uses for
 * latestAds, so a view built for one can show the other.
 */
package com.mineLia.app.MLM_ADS.Model;

import java.util.ArrayList;

public class MLMAdsModel {

    boolean Status;
    String Message;
    ArrayList<MLMAdsDataModel> data;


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

    public ArrayList<MLMAdsDataModel> getData() {
        return data;
    }

    public void setData(ArrayList<MLMAdsDataModel> data) {
        this.data = data;
    }
}
