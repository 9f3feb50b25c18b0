/*
 * View binding rooted at a RelativeLayout; getRoot returns the kousuanPrintPreviewLayout field
 * itself, typed as RelativeLayout instead of a plain View.
 */
package com.garvivex.learneasy.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityKousuanPrintPreviewBinding implements ViewBinding {
  @NonNull
  public RelativeLayout kousuanPrintPreviewLayout;
  
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return this.kousuanPrintPreviewLayout;
  }
}
