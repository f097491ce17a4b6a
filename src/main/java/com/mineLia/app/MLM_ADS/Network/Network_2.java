/*
 * Follows the same request-and-callback flow as Network, with the request style chosen by a
 * dataType string. The constructor switches on dataType and starts one of three AsyncTasks.
 * NetworkTask writes an optional body on a plain URLConnection, NetworkTaskPostJson sends a POST
 * with JSON Accept and Content-Type headers, and NetworkTaskGetJson sends a GET with the same
 * headers. Every task reads the full reply in the background, then on the UI thread validates it
 * with isJSONValid and calls listenResponse or listenError. The tasks read the outer instance's
 * dataToSend and activity, which are set before the switch starts any task.
 */
package com.mineLia.app.MLM_ADS.Network;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class Network_2 {
    Context context;
    private String dataToSend;
    ResponseListener activity;
    String url;
    private String dataType;

    /**
     * dataType must be non-null, because a switch on a null String throws NullPointerException
     * before any task starts; matching is exact and case-sensitive, so "POST_JSON" starts no task.
     */
    private Network_2(Context context, String dataType, String dataToSend, String url, ResponseListener activity) {
        this.dataToSend = dataToSend;
        this.dataType = dataType;
        this.activity = activity;
        this.url = url;

        if (context != null) {
            this.context = context;
        }

        // Pick the request style; unknown types send nothing
        switch (dataType) {
            case "string_json": {
                new NetworkTask().execute(this.url);
                break;
            }
            case "post_json": {
                new NetworkTaskPostJson().execute(this.url);
                break;
            }
            case "get_json": {
                new NetworkTaskGetJson().execute(this.url);
                break;
            }
        }

    }


    /**
     * Results arrive only through the listener callbacks, since the created instance is not
     * returned.
     */
    public static void networkCommunicate(Context context, String dataType, String dataToSend, String url, ResponseListener activity) {
        new Network_2(context, dataType, dataToSend, url, activity);
    }

    private class NetworkTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            try {
                URL requestUrl = new URL(strings[0]);
                URLConnection connection = requestUrl.openConnection();
                connection.setDoOutput(true);
                // A null or empty body skips writing, leaving a read-only exchange on this
                // connection.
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
                while ((line = bufferedReader.readLine()) != null) {
                    responseOutput.append(line);
                }
                bufferedReader.close();
                return responseOutput.toString();
            } catch (Exception e) {
                // Exceptions of any kind collapse to null, which onPostExecute turns into "Network
                // Connection Error".
                Log.e("Network", "request failed", e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.d("Response", String.valueOf(s));
            // The reply is parsed twice, once inside isJSONValid and again below; a top-level JSON
            // array fails the first parse and is reported as "Server Error".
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

    /**
     * Returns true only when the whole string parses as a JSON object; "[1,2]" or plain text gives
     * false.
     */
    public boolean isJSONValid(String jsonInString) {
        try {
            new JSONObject(jsonInString);
        } catch (JSONException ex) {
            return false;
        }
        return true;
    }

    private class NetworkTaskPostJson extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            try {
                URL url = new URL(strings[0]);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                // The method is set before any stream is requested, and with doOutput enabled the
                // body below travels as the POST payload.
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                // Both headers declare JSON, so for this style dataToSend is sent as JSON text.
                httpURLConnection.addRequestProperty("Accept", "application/json");
                httpURLConnection.addRequestProperty("Content-Type", "application/json");
                if (dataToSend != null && !dataToSend.equals("")) {
                    Log.d("dataToSend", dataToSend);
                    OutputStreamWriter outputStreamWriter = new OutputStreamWriter(
                            httpURLConnection.getOutputStream());
                    outputStreamWriter.write(dataToSend);
                    outputStreamWriter.flush();
                    outputStreamWriter.close();
                }
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                String line = "";
                StringBuilder responseOutput = new StringBuilder();
                // Lines are joined without separators here, as in NetworkTask.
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

    private class NetworkTaskGetJson extends AsyncTask<String, Void, String> {
        /**
         * Passed to setRequestMethod below; this task sends the same JSON Accept and Content-Type
         * headers as the POST variant.
         */
        public static final String REQUEST_METHOD = "GET";

        @Override
        protected String doInBackground(String... strings) {
            try {
                URL url = new URL(strings[0]);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod(REQUEST_METHOD);
                httpURLConnection.setDoOutput(false);
                httpURLConnection.addRequestProperty("Accept", "application/json");
                httpURLConnection.addRequestProperty("Content-Type", "application/json");
                if (dataToSend != null && !dataToSend.equals("")){
                    Log.d("dataToSend", dataToSend);
                    OutputStreamWriter outputStreamWriter = new OutputStreamWriter(
                            httpURLConnection.getOutputStream());
                    outputStreamWriter.write(dataToSend);
                    outputStreamWriter.flush();
                    outputStreamWriter.close();
                }
                // Reads the reply the same way as the other tasks, concatenating lines without
                // separators.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                String line = "";
                StringBuilder responseOutput = new StringBuilder();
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
            // Same outcome rules as the other tasks: null yields "Network Connection Error" and
            // text that is not a JSON object yields "Server Error".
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
}
