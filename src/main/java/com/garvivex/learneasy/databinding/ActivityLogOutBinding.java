/*
 * View binding rooted at a LinearLayout; getRoot returns the logOutLayout field itself, typed as
 * LinearLayout instead of View.
 */
package com.garvivex.learneasy.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityLogOutBinding implements ViewBinding {
  @NonNull
  public LinearLayout logOutLayout;
  
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return this.logOutLayout;
  }
}
