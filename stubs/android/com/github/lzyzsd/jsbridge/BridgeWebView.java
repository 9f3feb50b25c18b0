// Stand-in for JsBridge (lzyzsd, com.github.lzyzsd.jsbridge; JitPack only, no registry here serves it):
// a WebView that passes messages between the page's JavaScript and named native handlers. It speaks the
// library's protocol: the page queues messages and navigates a hidden iframe to yy://__QUEUE_MESSAGE__/,
// the app asks for the queue with WebViewJavascriptBridge._fetchQueue(), the page hands it over as
// yy://return/_fetchQueue/<url-encoded JSON array>, and the app sends its own messages and answers with
// WebViewJavascriptBridge._handleMessageFromNative(json). Each page that finishes loading gets the
// page-side script below, unless it brought its own.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeWebView extends WebView {
    static final String YY_OVERRIDE_SCHEMA = "yy://";
    static final String YY_RETURN_DATA = "yy://return/";
    static final String YY_FETCH_QUEUE = "yy://return/_fetchQueue/";

    /** The page side: window.WebViewJavascriptBridge with init, send, registerHandler and callHandler. */
    static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var f=document.createElement('iframe');f.style.display='none';document.documentElement.appendChild(f);"
            + "var q=[],h={},cbs={},uid=1,early=[];"
            + "function post(m,cb){if(cb){var id='cb_'+(uid++)+'_'+Date.now();cbs[id]=cb;m.callbackId=id;}"
            + "q.push(m);f.src='yy://__QUEUE_MESSAGE__/';}"
            + "function dispatch(m){var cb;"
            + "if(m.responseId){cb=cbs[m.responseId];delete cbs[m.responseId];if(cb)cb(m.responseData);return;}"
            + "if(m.callbackId){var id=m.callbackId;cb=function(d){post({responseId:id,responseData:d});};}"
            + "var fn=m.handlerName?h[m.handlerName]:B._messageHandler;"
            + "try{if(fn)fn(m.data,cb||function(){});}catch(e){console.log('WebViewJavascriptBridge: '+e);}}"
            + "var B=window.WebViewJavascriptBridge={"
            + "init:function(mh){B._messageHandler=mh;var e=early;early=null;e.forEach(dispatch);},"
            + "send:function(d,cb){post({data:d},cb);},"
            + "registerHandler:function(n,fn){h[n]=fn;},"
            + "callHandler:function(n,d,cb){post({handlerName:n,data:d},cb);},"
            + "_fetchQueue:function(){var s=JSON.stringify(q);q=[];f.src='yy://return/_fetchQueue/'+encodeURIComponent(s);},"
            + "_handleMessageFromNative:function(s){var m=JSON.parse(s);"
            + "if(early&&!m.responseId&&!m.handlerName)early.push(m);else dispatch(m);}};"
            + "var ev=document.createEvent('Events');ev.initEvent('WebViewJavascriptBridgeReady');ev.bridge=B;"
            + "document.dispatchEvent(ev);})();";

    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private BridgeHandler defaultHandler = new DefaultHandler();
    /** Messages sent before the first page finished loading; null afterwards. */
    private List<JSONObject> startupMessage = new ArrayList<>();
    private long uniqueId = 0;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(generateBridgeWebViewClient());
    }

    protected BridgeWebViewClient generateBridgeWebViewClient() { return new BridgeWebViewClient(this); }

    public void setDefaultHandler(BridgeHandler handler) { defaultHandler = handler; }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) messageHandlers.put(handlerName, handler);
    }

    public void unregisterHandler(String handlerName) { messageHandlers.remove(handlerName); }

    /** Calls the page's handler handlerName with data; its answer comes back to callBack. */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        doSend(handlerName, data, callBack);
    }

    /** Sends data to the page's default handler (the one given to init). */
    public void send(String data, CallBackFunction responseCallback) { doSend(null, data, responseCallback); }

    public void send(String data) { send(data, null); }

    private void doSend(String handlerName, String data, CallBackFunction callBack) {
        JSONObject m = new JSONObject();
        try {
            m.putOpt("handlerName", handlerName);
            m.putOpt("data", data);
            if (callBack != null) {
                String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + System.currentTimeMillis();
                responseCallbacks.put(callbackId, callBack);
                m.put("callbackId", callbackId);
            }
        } catch (JSONException ignored) {
        }
        queueMessage(m);
    }

    private void queueMessage(JSONObject m) {
        if (startupMessage != null) startupMessage.add(m);
        else dispatchMessage(m);
    }

    private void dispatchMessage(JSONObject m) {
        runJs("WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(m.toString()) + ");");
    }

    private void runJs(String js) {
        if (Looper.myLooper() == Looper.getMainLooper()) evaluateJavascript(js, null);
        else post(() -> evaluateJavascript(js, null));
    }

    /** The page signalled queued messages: ask it for them. */
    void flushMessageQueue() {
        runJs("WebViewJavascriptBridge._fetchQueue();");
    }

    /** Handles yy://return/_fetchQueue/<messages>: answers go to their callbacks, calls to the handlers. */
    void handlerReturnData(String url) {
        if (!url.startsWith(YY_FETCH_QUEUE)) return;
        JSONArray list;
        try {
            list = new JSONArray(Uri.decode(url.substring(YY_FETCH_QUEUE.length())));
        } catch (JSONException e) {
            return;
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject m = list.optJSONObject(i);
            if (m == null) continue;
            String responseId = text(m, "responseId");
            if (!TextUtils.isEmpty(responseId)) {
                CallBackFunction function = responseCallbacks.remove(responseId);
                if (function != null) function.onCallBack(text(m, "responseData"));
                continue;
            }
            final String callbackId = text(m, "callbackId");
            CallBackFunction responseFunction = data -> {
                if (TextUtils.isEmpty(callbackId)) return;
                JSONObject response = new JSONObject();
                try {
                    response.put("responseId", callbackId);
                    response.putOpt("responseData", data);
                } catch (JSONException ignored) {
                }
                queueMessage(response);
            };
            String handlerName = text(m, "handlerName");
            BridgeHandler handler = TextUtils.isEmpty(handlerName) ? defaultHandler : messageHandlers.get(handlerName);
            if (handler != null) handler.handler(text(m, "data"), responseFunction);
        }
    }

    /** A field as text: strings as they are, objects and numbers as JSON, absent or null as null. */
    private static String text(JSONObject m, String key) {
        Object value = m.opt(key);
        return value == null || value == JSONObject.NULL ? null : value.toString();
    }

    /** Called by BridgeWebViewClient: installs the page side, then sends what waited for the page. */
    void onBridgePageFinished() {
        runJs(BRIDGE_JS);
        List<JSONObject> waiting = startupMessage;
        startupMessage = null;
        if (waiting != null) for (JSONObject m : waiting) dispatchMessage(m);
    }

    public List<JSONObject> getStartupMessage() { return startupMessage; }

    public void setStartupMessage(List<JSONObject> startupMessage) { this.startupMessage = startupMessage; }
}
