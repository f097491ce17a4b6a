/*
 * Callbacks for a request's outcome: an error message, or the reply parsed as a JSON object or
 * array.
 */
package com.mineLia.app.MLM_ADS.Network;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public interface ResponseListener {
    void listenError(String message);
    void listenResponse(JSONObject jsonObject)throws JSONException;
    void listenResponse(JSONArray jsonArray)throws JSONException;

}
