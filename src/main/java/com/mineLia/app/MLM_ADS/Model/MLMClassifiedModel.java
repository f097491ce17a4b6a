/*
 * Reply of both getMlmClassifiedPost and getMlmVideoAds. Its element type matches
 * HomeModel.classifiedAds, so classified and video lists share one row shape.
 */
package com.mineLia.app.MLM_ADS.Model;

import java.util.ArrayList;

public class MLMClassifiedModel {
    boolean Status;
    String Message;
    ArrayList<MLMClassifiedDataModel> data;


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

    public ArrayList<MLMClassifiedDataModel> getData() {
        return data;
    }

    public void setData(ArrayList<MLMClassifiedDataModel> data) {
        this.data = data;
    }
}
