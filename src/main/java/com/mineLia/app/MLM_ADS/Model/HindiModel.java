/*
 * Reply type of both getHindiNews and getEnglishNews. Its HindiDataModel elements also fill
 * HomeModel's hinNews and engNews lists.
 */
package com.mineLia.app.MLM_ADS.Model;

import java.util.ArrayList;

public class HindiModel {
    boolean Status;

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

    public ArrayList<HindiDataModel> getData() {
        return data;
    }

    public void setData(ArrayList<HindiDataModel> data) {
        this.data = data;
    }

    /**
     * Declared after the accessors; field position has no effect in Java.
     */
    String Message;
    ArrayList<HindiDataModel> data;

}
