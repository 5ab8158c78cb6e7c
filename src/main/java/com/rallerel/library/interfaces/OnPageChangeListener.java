/*
 * Adapts ViewPager's page-change listener so subclasses need only implement onPageSelected; scroll
 * and scroll-state callbacks do nothing unless overridden.
 */
package com.rallerel.library.interfaces;

import android.support.v4.view.ViewPager;

public abstract class OnPageChangeListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public abstract void onPageSelected(int position);

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
