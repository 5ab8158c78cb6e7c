/*
 * Adapts ViewPager.OnPageChangeListener so subclasses implement only onPageSelected, while scroll
 * and scroll-state callbacks do nothing.
 */
package com.obdemex.smt.listen;

import android.support.v4.view.ViewPager;

public abstract class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Redeclared abstract so each subclass must supply the selection handler.
     */
    @Override
    public abstract void onPageSelected(int position) ;

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
