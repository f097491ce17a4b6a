/*
 * Bare status flag and message reply returned by signUp, deleteClassifiedPost, changePassword and
 * recharge; Status reads false when the reply omits it.
 */
package com.mineLia.app.MLM_ADS.Model;

public class CheckStatusModel {
    boolean Status;
    String Message;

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
}
