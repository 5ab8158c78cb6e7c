/*
 * No-argument callback run when the single-button dialog's button is clicked.
 */
package com.lib.lib_ui.listener;

public interface OneBtnClickListern {
    void callBack();
}
