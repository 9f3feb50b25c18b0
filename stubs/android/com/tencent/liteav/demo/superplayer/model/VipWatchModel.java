// Stand-in for the Tencent SuperPlayer demo module (not published to any registry): marks a model as a
// VIP trial; the stand-in player only keeps it.
package com.tencent.liteav.demo.superplayer.model;

public class VipWatchModel {
}
