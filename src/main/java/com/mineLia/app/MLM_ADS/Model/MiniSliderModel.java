/*
 * Mutable holder for a single image string, which stays null until setImage runs.
 */
package com.mineLia.app.MLM_ADS.Model;

public class MiniSliderModel {
    String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
