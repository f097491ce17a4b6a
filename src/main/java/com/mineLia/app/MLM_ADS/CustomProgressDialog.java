/*
 * A title-less Dialog on a transparent window background that shows one drawable resource as its
 * content.
 */
package com.mineLia.app.MLM_ADS;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ImageView;

public class CustomProgressDialog extends Dialog {

    ImageView imageView;

    public CustomProgressDialog(Context context, int resourceIdOfImage) {
        super(context);
        // requestWindowFeature has to run before setContentView, so it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //the loading image is the whole content of the dialog
        imageView = new ImageView(context);
        imageView.setImageResource(resourceIdOfImage);
        setContentView(imageView);
    }
}
