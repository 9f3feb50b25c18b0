/*
 * View binding rooted at a ConstraintLayout; getRoot returns the cropEnglishWordImageLayout field
 * itself, typed as ConstraintLayout instead of a plain View.
 */
package com.garvivex.learneasy.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityCropEnglishWordImageBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout cropEnglishWordImageLayout;
  
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return this.cropEnglishWordImageLayout;
  }
}
