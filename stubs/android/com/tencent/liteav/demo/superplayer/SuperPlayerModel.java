// Stand-in for the Tencent SuperPlayer demo module (not published to any registry): what to play.
package com.tencent.liteav.demo.superplayer;

import com.tencent.liteav.demo.superplayer.model.VipWatchModel;

public class SuperPlayerModel {
    public int playAction;
    public String url;
    public String title;
    public String coverPictureUrl;
    public VipWatchModel vipWatchMode;
}
