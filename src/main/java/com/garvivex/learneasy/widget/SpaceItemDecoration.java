/*
 * Gives every RecyclerView item a full spacing gap on top and half gaps on each side, widening the
 * outer sides of a three-column grid.
 */
package com.garvivex.learneasy.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
  public int spacing;
  public int spanCount;


  public SpaceItemDecoration(int spacing, int spanCount) {
    this.spacing = spacing;
    this.spanCount = spanCount;
  }

  @Override
  public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    // top间隔为spacing，left、right默认为spacing / 2
    // 三列时通过子视图位置确定是否为第一列或第三列
    // 如果是第一列，left = spacing
    // 如果是第三列，right = spacing


    outRect.left = spacing / 2;
    outRect.right = spacing / 2;

    outRect.top = spacing;


    // Example: spacing 20 in three columns gives left/right 20/10, 10/10 and 10/20 by position mod
    // 3; other span counts keep 10/10 for every item.
    if (spanCount == 3) {
      if (parent.getChildLayoutPosition(view) % spanCount == 0) {
        outRect.left = spacing;
      } else if (parent.getChildLayoutPosition(view) % spanCount == 2) {
        outRect.right = spacing;
      }
    }

  }
}
