/*
 * Pairs a boolean Status and a Message with two separate lists of PostClassifiedDataModel, one
 * named image and one named video. Both lists use the same item type, so only the list an item
 * sits in tells the two kinds apart. Either list stays null until its setter runs.
 */
package com.mineLia.app.MLM_ADS.Model;

import java.util.ArrayList;

public class PostClassifiedModel {
    boolean Status;
    String Message;
    ArrayList<PostClassifiedDataModel> image;
    ArrayList<PostClassifiedDataModel> video;


    /**
     * Boolean getter for the field Status, named with the is prefix.
     */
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

    public ArrayList<PostClassifiedDataModel> getImage() {
        return image;
    }

    public void setImage(ArrayList<PostClassifiedDataModel> image) {
        this.image = image;
    }

    public ArrayList<PostClassifiedDataModel> getVideo() {
        return video;
    }

    public void setVideo(ArrayList<PostClassifiedDataModel> video) {
        this.video = video;
    }
}
