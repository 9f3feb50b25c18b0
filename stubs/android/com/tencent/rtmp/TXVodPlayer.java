// Stand-in for Tencent LiteAV's com.tencent.rtmp.TXVodPlayer (LiteAVSDK_Player is not served by any
// registry). The app only names the type in ISuperPlayerListener callbacks; nothing is played.
package com.tencent.rtmp;

import android.content.Context;

public class TXVodPlayer {
    public TXVodPlayer(Context context) {
    }
}
