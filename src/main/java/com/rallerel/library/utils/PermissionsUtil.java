/*
 * Builder-style wrapper over AndPermission runtime requests. The host is given as a Context,
 * Activity or Fragment; permissions and a callback are set through chained calls, and send starts
 * the request. Each outcome reaches the callback as a status code plus the affected permissions.
 * When a rationale is needed, the callback decides whether to open system settings and cancel, or
 * to continue.
 */
package com.rallerel.library.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.rallerel.library.interfaces.PermissionsCallBack;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

/**
 * Include:
 * 运行时请求权限的
 */

public class PermissionsUtil {
    /**
     * Only the field matching the constructor used is set; getContext checks them in the order
     * activity, context, fragment.
     */
    Activity activity;
    Context context;
    Fragment fragment;

    public PermissionsUtil(Context context) {
        this.context = context;
    }

    public PermissionsUtil(Activity activity) {
        this.activity = activity;
    }

    public PermissionsUtil(Fragment fragment) {
        this.fragment = fragment;
    }

    String [] permissions ;
    PermissionsCallBack callBack;

    /**
     * 需要申请的权限
     */
    public PermissionsUtil requestPermission(String... permissions){
        this.permissions = permissions;
        return this;
    }

    public PermissionsUtil setRequestPermissionCallBack(PermissionsCallBack callBack){
        this.callBack = callBack;
        return this;
    }

    public boolean hasPermission(String... permissions){
        return !isNull() && permissions!=null && permissions.length>0 &&
                AndPermission.hasPermissions(getContext(), permissions);
    }

    public void send(){
        // With no host or no permissions, send returns quietly and the callback is never called.
        if (isNull() || permissions==null || permissions.length<=0) return;

        // result status: 1 granted, 0 denied, 2 always denied
        AndPermission.with(getContext())
                .runtime()
                .permission(permissions)
                .onGranted(permissions -> {
                    requestPermissionResult(1 , permissions);
                })
                .rationale((context1, permissions, executor) -> {
                    // Opening settings cancels the pending request; otherwise execute lets the
                    // request go on to the system dialog.
                    if (callBack !=null && callBack.isOpenSystemSetting()){
                        IntentUtils.openSystemSetting(context1);
                        executor.cancel();
                    } else executor.execute();
                })
                .onDenied(permissions -> {
                    // Status 2 when any denied permission is marked never-ask-again, otherwise 0.
                    if (AndPermission.hasAlwaysDeniedPermission(getContext() , permissions)) {
                        requestPermissionResult(2, permissions);
                    }else{
                        requestPermissionResult(0 , permissions);
                    }
                })
                .start();
    }

    void requestPermissionResult(int status, List<String> permissions) {
        if (callBack != null)
            callBack.callBack(status , permissions);
    }


    boolean isNull(){
        return activity == null && context == null && fragment == null;
    }

    Context getContext() {
        if (activity != null) return activity;
        if (context != null) return context;
        // A fragment that is not attached returns a null context here.
        if (fragment != null) return fragment.getContext();
        return null;
    }
}
