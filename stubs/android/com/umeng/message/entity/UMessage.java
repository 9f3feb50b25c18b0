// Stand-in for Umeng Push (com.umeng.message), whose matching version no registry serves: no push service runs here.
package com.umeng.message.entity;

import org.json.JSONObject;

/** A push message: its raw JSON and the custom payload in it. */
public class UMessage {
    public String custom;
    private final JSONObject raw;

    public UMessage(JSONObject raw) {
        this.raw = raw;
        this.custom = raw.optString("custom", null);
    }

    public String getCustom() { return custom; }

    public JSONObject getRaw() { return raw; }
}
