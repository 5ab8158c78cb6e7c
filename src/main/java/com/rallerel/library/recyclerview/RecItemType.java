/*
 * Three distinct view-type ids that the adapter uses for header, content and footer rows.
 */
package com.rallerel.library.recyclerview;

public class RecItemType {
    /**
     *头
     */
    static final int ITEM_TYPE_HEADER = 0x12;
    /**
     * 内容
     */
    static final int ITEM_TYPE_CONTENT = 0x13;
    /**
     * 脚
     */
    static final int ITEM_TYPE_FOOT = 0x14;

}
