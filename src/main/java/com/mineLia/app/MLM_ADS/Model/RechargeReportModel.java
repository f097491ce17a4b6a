/*
 * Reply of rechargeReport for the given mobile and uid, holding a list of RechargeReportDataModel
 * rows. data stays null, not empty, when the reply omits it.
 */
package com.mineLia.app.MLM_ADS.Model;

import java.util.ArrayList;

public class RechargeReportModel {

    boolean Status;
    String  Message;
    ArrayList<RechargeReportDataModel>data;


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

    public ArrayList<RechargeReportDataModel> getData() {
        return data;
    }

    public void setData(ArrayList<RechargeReportDataModel> data) {
        this.data = data;
    }
}
