/*
 * Three callbacks, one for each choice code 0, 1 and 2 of the photo dialog.
 */
package com.lib.lib_ui.listener;

public interface PhotoAndCamerCheckListern {
    void cancle();
    void camer();
    void photo();
}
