// Stand-in for the report SDK's class of this name, which no registry serves: a server's answer.
package com.facebook;

import org.json.JSONObject;

public final class q_2 {
    private final Exception error;
    private final JSONObject json;

    q_2(Exception error, JSONObject json) {
        this.error = error;
        this.json = json;
    }

    /** The error, null when there is none. */
    public Exception b() {
        return error;
    }

    /** The JSON object of the answer. */
    public JSONObject d() {
        return json;
    }
}
