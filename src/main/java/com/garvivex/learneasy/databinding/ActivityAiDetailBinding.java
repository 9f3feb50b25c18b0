/*
 * View binding rooted at a ConstraintLayout; getRoot returns the aiDetailLayout field itself,
 * typed as ConstraintLayout instead of View.
 */
package com.garvivex.learneasy.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityAiDetailBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout aiDetailLayout;
  
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return this.aiDetailLayout;
  }
}
