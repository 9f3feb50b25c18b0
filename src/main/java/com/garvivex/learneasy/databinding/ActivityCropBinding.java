/*
 * View binding rooted at a LinearLayout; getRoot returns the cropLayout field itself, typed as
 * LinearLayout, not View.
 */
package com.garvivex.learneasy.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityCropBinding implements ViewBinding {
  @NonNull
  public LinearLayout cropLayout;
  
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return this.cropLayout;
  }
}
