/*
 * Reads the PDUs of an incoming SMS broadcast, keeps messages whose sender text after its last
 * hyphen contains SMS_ORIGIN, ignoring case, and relays each kept body inside the app as a local
 * "otp" broadcast under the extra "message".
 */
package com.mineLia.app.MLM_ADS.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsMessage;
import android.util.Log;

public class SmsReceiver extends BroadcastReceiver {
    String SMS_ORIGIN = "MLMAds";

    @Override
    public void onReceive(Context context, Intent intent) {
        //GETS MESSAGE
        Bundle bundle = intent.getExtras();
        Object[] pdus = (Object[]) bundle.get("pdus");
        for (int i = 0; i < pdus.length; i++) {
            SmsMessage currentSMS = SmsMessage.createFromPdu((byte[]) pdus[i]);
            String originSMS = currentSMS.getDisplayOriginatingAddress();
            // When there is no hyphen, lastIndexOf gives -1, so the start index is 0 and the whole
            // address is compared.
            String id = originSMS.substring(originSMS.lastIndexOf("-")+1);
            String currentMessage = currentSMS.getMessageBody();
            if (!id.toLowerCase().contains(SMS_ORIGIN.toLowerCase())) {
                Log.e("TAG", "SMS is not for our app!");
                // Returning ends onReceive, so later PDUs in the same broadcast are not examined.
                return;
            }
            Intent otpIntent = new Intent("otp");
            otpIntent.putExtra("message", currentMessage);
            //send broadcast
            LocalBroadcastManager.getInstance(context).sendBroadcast(otpIntent);
        }

    }

    //PARSE VERIFICATION CODE
    private String getVerificationCode(String message) {
        String code = null;
        int index = message.indexOf("id");
        if (index != -1) {
            // Skips "id" plus one character and takes four, e.g. "id:1234" gives "1234"; fewer
            // than four following characters makes substring throw, and a message without "id"
            // yields null.
            int start = index + 3;
            int length = 4;
            code = message.substring(start, start+length);
            return code;
        }
        return code;
    }
}
