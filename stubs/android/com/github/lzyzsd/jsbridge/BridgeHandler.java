// Stand-in for JsBridge (lzyzsd, com.github.lzyzsd.jsbridge; JitPack only, no registry here serves it):
// a native handler that the page's JavaScript calls by name.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
