/*
 * Wraps the operator-list reply. GasRechargeActivity treats a status equal to "1" as success and
 * then copies response into the list it hands to the operator picker.
 */
package com.mineLia.app.MLM_ADS.Model;

import java.util.ArrayList;

public class OperatorModel {
    String status;
    /**
     * GsonConverterFactory fills these by field name, so renaming status or response breaks
     * parsing of the operator reply.
     */
    ArrayList<OperatorDataModel> response;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<OperatorDataModel> getResponse() {
        return response;
    }

    public void setResponse(ArrayList<OperatorDataModel> response) {
        this.response = response;
    }
}
