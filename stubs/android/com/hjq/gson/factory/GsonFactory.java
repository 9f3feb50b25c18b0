// Stand-in for GsonFactory (com.hjq.gson.factory, not served by a registry here): the process-wide Gson and
// the callback told of type mismatches.
package com.hjq.gson.factory;

import com.google.gson.Gson;

public final class GsonFactory {
    private static volatile Gson sGson;
    private static volatile JsonCallback sJsonCallback;

    private GsonFactory() {}

    public static void setJsonCallback(JsonCallback callback) { sJsonCallback = callback; }

    public static JsonCallback getJsonCallback() { return sJsonCallback; }

    public static void setSingletonGson(Gson gson) { sGson = gson; }

    public static Gson getSingletonGson() {
        if (sGson == null) {
            synchronized (GsonFactory.class) {
                if (sGson == null) sGson = new Gson();
            }
        }
        return sGson;
    }
}
