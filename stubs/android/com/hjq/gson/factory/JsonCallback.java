// Stand-in for GsonFactory's JsonCallback (com.hjq.gson.factory, not served by a registry here).
package com.hjq.gson.factory;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonToken;

public interface JsonCallback {
    /** A field's JSON value had another type than the Java field. */
    void onTypeException(TypeToken<?> typeToken, String fieldName, JsonToken jsonToken);
}
