// Stand-in for the Cashfree PG SDK (not available here): only the members the app calls.
package com.cashfree.pg.core.api.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class CFErrorResponse {
    private final String code, message;

    public CFErrorResponse(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code).put("message", message);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
