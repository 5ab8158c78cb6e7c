/*
 * Subclasses receive a request code with its denied permissions; isOpenSystemSetting returns false
 * unless overridden.
 */
package com.rallerel.library.interfaces;

import java.util.List;

public abstract class PermissionsCallBack {
    public abstract void callBack(int requestCode, final List<String> permissionDenied);
    public boolean isOpenSystemSetting(){
        return false;
    }
}
