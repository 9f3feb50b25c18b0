// Stand-in for JsBridge (lzyzsd, com.github.lzyzsd.jsbridge; JitPack only, no registry here serves it):
// the answer to one bridge message, sent back to whoever sent it.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
