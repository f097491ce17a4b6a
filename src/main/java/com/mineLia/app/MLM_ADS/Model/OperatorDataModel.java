/*
 * One operator entry with a name, an image and an id, all Strings, that can be passed between
 * Android components as a Parcelable. With a Gson converter, the JSON keys follow the field names
 * (operatorname, operator_image, id), not the getter names getName and getImage.
 */
package com.mineLia.app.MLM_ADS.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class OperatorDataModel implements Parcelable{

    String operatorname;
    String operator_image;
    String id;

    public OperatorDataModel(String operatorname, String operator_image, String id) {
        this.operatorname = operatorname;
        this.operator_image = operator_image;
        this.id = id;
    }
    /**
     * Leaves id null. Parcel handles a null String, so such an object still survives writeToParcel
     * and the Parcel constructor.
     */
    public OperatorDataModel(String operatorname, String operator_image) {
        this.operatorname = operatorname;
        this.operator_image = operator_image;
    }

    public OperatorDataModel() {
    }

    /**
     * Must read in the same order writeToParcel writes: operatorname, operator_image, then id.
     * Adding a field means changing both methods in step.
     */
    protected OperatorDataModel(Parcel in) {
        operatorname = in.readString();
        operator_image = in.readString();
        id = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild objects from a Parcel, for example from Intent
     * extras. newArray supplies typed arrays for parcelled lists.
     */
    public static final Creator<OperatorDataModel> CREATOR = new Creator<OperatorDataModel>() {
        @Override
        public OperatorDataModel createFromParcel(Parcel in) {
            return new OperatorDataModel(in);
        }

        @Override
        public OperatorDataModel[] newArray(int size) {
            return new OperatorDataModel[size];
        }
    };

    public String getName() {
        return operatorname;
    }

    public void setName(String operatorname) {
        this.operatorname = operatorname;
    }

    public String getImage() {
        return operator_image;
    }

    public void setImage(String operator_image) {
        this.operator_image = operator_image;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(operatorname);
        dest.writeString(operator_image);
        dest.writeString(id);
    }
}
