// Stand-in for JsBridge (lzyzsd, com.github.lzyzsd.jsbridge; JitPack only, no registry here serves it):
// the handler for messages the page sends without a handler name.
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) function.onCallBack("DefaultHandler response data");
    }
}
