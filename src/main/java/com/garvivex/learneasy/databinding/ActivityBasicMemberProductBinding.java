/*
 * View binding rooted at a FrameLayout; getRoot returns the basicMemberProductLayout field itself,
 * typed as FrameLayout instead of View.
 */
package com.garvivex.learneasy.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityBasicMemberProductBinding implements ViewBinding {
  @NonNull
  public FrameLayout basicMemberProductLayout;
  
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return this.basicMemberProductLayout;
  }
}
