/*
 * Holds one key and one value, both strings and null until set.
 */
package com.mineLia.app.MLM_ADS.Model;

public class BTCModel {
    String key, value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
