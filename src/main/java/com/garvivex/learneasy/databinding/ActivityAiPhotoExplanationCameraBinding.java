/*
 * View binding rooted at a ConstraintLayout; getRoot returns the aiPhotoExplanationCameraLayout
 * field itself, typed as ConstraintLayout instead of a plain View.
 */
package com.garvivex.learneasy.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityAiPhotoExplanationCameraBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout aiPhotoExplanationCameraLayout;
  
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return this.aiPhotoExplanationCameraLayout;
  }
}
