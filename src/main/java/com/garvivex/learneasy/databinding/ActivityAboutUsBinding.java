/*
 * View binding rooted at a LinearLayout; getRoot returns the aboutUsLayout field itself, typed as
 * LinearLayout instead of View.
 */
package com.garvivex.learneasy.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityAboutUsBinding implements ViewBinding {
  @NonNull
  public LinearLayout aboutUsLayout;
  
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return this.aboutUsLayout;
  }
}
