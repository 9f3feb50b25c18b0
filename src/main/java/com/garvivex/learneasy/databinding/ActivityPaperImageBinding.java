/*
 * View binding rooted at a LinearLayout; getRoot returns the paperImageLayout field itself, typed
 * as LinearLayout instead of View.
 */
package com.garvivex.learneasy.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityPaperImageBinding implements ViewBinding {
  @NonNull
  public LinearLayout paperImageLayout;
  
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return this.paperImageLayout;
  }
}
