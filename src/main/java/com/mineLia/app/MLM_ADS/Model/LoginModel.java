/*
 * Reply of login and getVerification. data is one LoginDataModel rather than a list, and it is
 * null whenever the reply omits it, so check for null before reading it.
 */
package com.mineLia.app.MLM_ADS.Model;

public class LoginModel {
    boolean Status;
    String Message;
    LoginDataModel data;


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

    public LoginDataModel getData() {
        return data;
    }

    public void setData(LoginDataModel data) {
        this.data = data;
    }
}
