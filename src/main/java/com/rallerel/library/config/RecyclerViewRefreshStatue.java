package com.rallerel.library.config;

public enum  RecyclerViewRefreshStatue
{
    BOTH,//都刷新
    TOP,//下拉刷新
    BOTTOM,//上拉加载
    NONE//都不刷新
}
