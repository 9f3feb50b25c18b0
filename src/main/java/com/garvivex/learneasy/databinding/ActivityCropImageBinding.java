/*
 * View binding rooted at a ConstraintLayout; getRoot returns the cropImageLayout field itself,
 * typed as ConstraintLayout instead of View.
 */
package com.garvivex.learneasy.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityCropImageBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout cropImageLayout;
  
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return this.cropImageLayout;
  }
}
