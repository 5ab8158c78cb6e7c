/*
 * Contract BaseFrg fulfils: the two layout ids drive its view setup, and the other methods are
 * page hooks.
 */
package com.rallerel.library.base;

interface Subject {

    /**
     * 标题栏布局id
     */
    int getHeadLayoutId();

    /**
     * 管理的布局id
     */
    int getLayoutId();

    /**
     * 初始化布局
     */
    void initView();

    /**
     * 销毁当前页面
     */
    void back();

    /**
     * 是否显示网络状态
     */
    void isShowNetWorkStatueView(boolean showOrHind);
}
