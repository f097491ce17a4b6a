/*
 * Holds one recharge report row as six strings: status, mobile, amount, date, opname and
 * referenceno. Amount and date stay text, so any sum, comparison or sort needs parsing by the
 * caller. Setters store values unchanged, and any field never set stays null.
 */
package com.mineLia.app.MLM_ADS.Model;

public class RechargeReportDataModel {
    String status, mobile, amount, date, opname, referenceno;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getOpname() {
        return opname;
    }

    public void setOpname(String opname) {
        this.opname = opname;
    }

    public String getReferenceno() {
        return referenceno;
    }

    public void setReferenceno(String referenceno) {
        this.referenceno = referenceno;
    }
}
