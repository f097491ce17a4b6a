/*
 * Reply of walletAmount. Unlike the other replies, data here is a single String, not a list or
 * object, so callers parse it before any arithmetic.
 */
package com.mineLia.app.MLM_ADS.Model;

public class WalletModel {
    boolean Status;
    String Message,data;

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
