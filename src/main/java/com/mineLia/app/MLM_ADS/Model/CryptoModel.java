/*
 * Top-level reply of getCurrencyRate: the BTC key matches fsyms=BTC in the request URL.
 */
package com.mineLia.app.MLM_ADS.Model;

public class CryptoModel {

    CryptoCurrencyRateModel BTC;

    public CryptoCurrencyRateModel getBTC() {
        return BTC;
    }

    public void setBTC(CryptoCurrencyRateModel BTC) {
        this.BTC = BTC;
    }
}
