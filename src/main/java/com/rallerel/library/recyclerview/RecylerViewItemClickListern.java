/*
 * Receives a tapped content row's view, its list item and list index.
 */
package com.rallerel.library.recyclerview;

import android.view.View;

/**
 * 项目点击事件
 */
public interface RecylerViewItemClickListern<T> {
    void clickListern(View view, T data, int index);
}
