/*
 * Reply of getMenuAds, holding the MenuDataModel rows for the menuID and index sent in the query.
 * data is null when the reply omits it.
 */
package com.mineLia.app.MLM_ADS.Model;

import java.util.ArrayList;

public class MenuModel {
    boolean Status;
    String Message;
    ArrayList<MenuDataModel> data;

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

    public ArrayList<MenuDataModel> getData() {
        return data;
    }

    public void setData(ArrayList<MenuDataModel> data) {
        this.data = data;
    }
}
