/*
 * Holds the BTC price in each currency named in the tsyms list of the currency endpoints. The
 * rates are kept as Strings, so callers must parse them before doing arithmetic.
 */
package com.mineLia.app.MLM_ADS.Model;

public class CryptoCurrencyRateModel {
    String USD, EUR, GBP, CNY;

    public String getUSD() {
        return USD;
    }

    public void setUSD(String USD) {
        this.USD = USD;
    }

    public String getEUR() {
        return EUR;
    }

    public void setEUR(String EUR) {
        this.EUR = EUR;
    }

    public String getGBP() {
        return GBP;
    }

    public void setGBP(String GBP) {
        this.GBP = GBP;
    }

    public String getCNY() {
        return CNY;
    }

    public void setCNY(String CNY) {
        this.CNY = CNY;
    }
}
