package com.rallerel.library.recyclerview;

public enum  RefreshMode {
    None,  //不可以刷新
    All,    //可刷新all
    Top,   //顶部
    Down    //底部加载更多
}
