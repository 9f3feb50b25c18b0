/*
 * View binding rooted at a ConstraintLayout; getRoot returns the payWanliuLayout field itself,
 * typed as ConstraintLayout instead of View.
 */
package com.garvivex.learneasy.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityPayWanliuBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout payWanliuLayout;
  
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return this.payWanliuLayout;
  }
}
