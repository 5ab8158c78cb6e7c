/*
 * Callback that receives a single boolean result from the two-button and status dialogs.
 */
package com.lib.lib_ui.listener;

public interface OkOrCancleClickListener {
    void callBack(boolean ok);
}
