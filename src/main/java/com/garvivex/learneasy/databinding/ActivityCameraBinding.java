/*
 * View binding rooted at a ConstraintLayout; getRoot returns the cameraLayout field itself, typed
 * as ConstraintLayout instead of View.
 */
package com.garvivex.learneasy.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityCameraBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout cameraLayout;
  
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return this.cameraLayout;
  }
}
