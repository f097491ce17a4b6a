// Payment gateway stand-in: no payment is taken. It answers unpaid ("failed", no payment id)
// unless a test sets nextResult to "success" before starting it.
package com.mineLia.app.MLM_ADS.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class PayMentGateWay extends AppCompatActivity {

    public static String nextResult = "failed";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent();
        if (nextResult.equals("success")) {
            intent.putExtra("result", "success");
            intent.putExtra("payment_id", "pay_" + System.currentTimeMillis());
        } else {
            intent.putExtra("result", "failed");
            intent.putExtra("payment_id", "");
        }
        // Reset, so one "success" covers one start only.
        nextResult = "failed";
        setResult(RESULT_OK, intent);
        finish();
    }
}
