/*
 * View binding rooted at a LinearLayout; getRoot returns the codeLayout field itself, typed as
 * LinearLayout, not View.
 */
package com.garvivex.learneasy.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityCodeBinding implements ViewBinding {
  @NonNull
  public LinearLayout codeLayout;
  
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return this.codeLayout;
  }
}
