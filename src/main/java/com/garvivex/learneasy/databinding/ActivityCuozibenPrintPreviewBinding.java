/*
 * View binding rooted at a LinearLayout; getRoot returns the cuozibenPrintPreviewLayout field
 * itself, typed as LinearLayout instead of a plain View.
 */
package com.garvivex.learneasy.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityCuozibenPrintPreviewBinding implements ViewBinding {
  @NonNull
  public LinearLayout cuozibenPrintPreviewLayout;
  
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return this.cuozibenPrintPreviewLayout;
  }
}
