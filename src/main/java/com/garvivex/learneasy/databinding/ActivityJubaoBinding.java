/*
 * View binding rooted at a LinearLayout; getRoot returns the jubaoLayout field itself, typed as
 * LinearLayout instead of View.
 */
package com.garvivex.learneasy.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityJubaoBinding implements ViewBinding {
  @NonNull
  public LinearLayout jubaoLayout;
  
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return this.jubaoLayout;
  }
}
