/*
 * Makes RecyclerView smooth scrolls run at a fixed, slow pace by giving a LinearSmoothScroller a
 * custom per-pixel time whenever smoothScrollToPosition is called.
 */
package com.rallerel.library.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * 重写linearsmoothscroller;
 * 让linearsmoothscroller自动为你计算滚动到一个item距离的时间，并返回给layoutmanager；
 * layoutManager再重写smoothScrollToPosition()进行调用；
 */
public class AutoScrollLayoutManager extends LinearLayoutManager {

    public AutoScrollLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(recyclerView.getContext()) {
                    @Nullable
                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        // Delegates to LinearLayoutManager so the scroller learns which direction
                        // the target lies in along the layout's orientation.
                        return AutoScrollLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                    }

                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // Milliseconds per pixel: on a density 2.0 screen this is 7.5 ms, so a 200
                        // px scroll takes about 1500 ms; dividing by density keeps the time per dp
                        // the same across screens.
                        return 15f / displayMetrics.density;
                    }
                };

        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
