// Stand-in for Google Sign-In's GoogleSignInAccount: only the reading of a stored account from JSON (fromJson) is used.
package com.google.android.gms.auth.api.signin;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleSignInAccount {

    private final JSONObject json;

    private GoogleSignInAccount(JSONObject json) {
        this.json = json;
    }

    /** Reads an account from its stored JSON; text that is no JSON object throws JSONException. */
    public static GoogleSignInAccount fromJson(String json) throws JSONException {
        // No field of the object is read, unlike the real fromJson, which builds the account from
        // them.
        return new GoogleSignInAccount(new JSONObject(json));
    }
}
