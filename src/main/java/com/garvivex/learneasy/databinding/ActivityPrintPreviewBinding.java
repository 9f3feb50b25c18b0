/*
 * View binding rooted at a RelativeLayout; getRoot returns the printPreviewLayout field itself,
 * typed as RelativeLayout instead of View.
 */
package com.garvivex.learneasy.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityPrintPreviewBinding implements ViewBinding {
  @NonNull
  public RelativeLayout printPreviewLayout;
  
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return this.printPreviewLayout;
  }
}
