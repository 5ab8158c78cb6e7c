/*
 * Callback that receives the chosen index and its text from the check-items dialog.
 */
package com.lib.lib_ui.listener;

public interface CheckItemsCallBack {
    void callBack(int position, String info);
}
