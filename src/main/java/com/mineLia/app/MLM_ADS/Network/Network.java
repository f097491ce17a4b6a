/*
 * Sends one HTTP request off the main thread and hands the reply to a ResponseListener.
 * networkCommunicate builds a Network whose constructor at once starts a NetworkTask. The task
 * writes the optional body and reads the whole reply in doInBackground. Then, in onPostExecute on
 * the UI thread, it checks the reply with isJSONValid and calls listenResponse or listenError.
 * Each call makes its own instance and task, so separate requests share no fields.
 */
package com.mineLia.app.MLM_ADS.Network;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class Network {
    Context context;
    private String dataToSend;
    ResponseListener activity;
    String url;
    ProgressDialog progressDialog;

    /**
     * Private so requests go through networkCommunicate; the inner task started here keeps this
     * instance reachable until it finishes, though the caller never holds a reference.
     */
    private Network(Context context, String dataToSend, String url, ResponseListener activity) {
        this.dataToSend = dataToSend;
        this.activity = activity;
        this.url = url;

        if (context != null) {
            this.context = context;
        }

        new NetworkTask().execute(this.url);
    }


    public static void networkCommunicate(Context context, String dataToSend, String url, ResponseListener activity) {
        new Network(context, dataToSend, url, activity);
    }

    private class NetworkTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            try {
                URL requestUrl = new URL(strings[0]);
                URLConnection connection = requestUrl.openConnection();
                connection.setDoOutput(true);
                // A null or empty body skips the output stream entirely, so only the read below
                // takes place.
                if (dataToSend != null && !dataToSend.equals("")) {
                    Log.d("dataToSend", dataToSend);
                    OutputStreamWriter outputStreamWriter = new OutputStreamWriter(connection.getOutputStream());
                    outputStreamWriter.write(dataToSend);
                    outputStreamWriter.flush();
                    outputStreamWriter.close();
                }
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String line = "";
                StringBuilder responseOutput = new StringBuilder();
                // readLine drops line breaks, so a reply sent as "{", "\"a\":1", "}" on three
                // lines becomes "{\"a\":1}", which still parses as JSON.
                while ((line = bufferedReader.readLine()) != null) {
                    responseOutput.append(line);
                }
                bufferedReader.close();
                return responseOutput.toString();
            } catch (Exception e) {
                Log.e("Network", "request failed", e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.d("Response", String.valueOf(s));
            // A reply that is a JSON array or plain text fails this check and is reported as
            // "Server Error"; only the JSONObject overload of listenResponse is called.
            if (s != null && isJSONValid(s)) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    activity.listenResponse(jsonObject);
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
            } else {
                activity.listenError(s == null ? "Network Connection Error" : "Server Error");
            }
        }
    }

    public boolean isJSONValid(String jsonInString) {
        try {
            new JSONObject(jsonInString);
        } catch (JSONException ex) {
            return false;
        }
        return true;
    }
}
