/*
 * Shows toasts styled by the Toasty library, with the style picked from a ToastStatue value, and
 * can show a plain Toast under the system package name. It does the latter by briefly swapping the
 * Toast class's static notification service for a proxy that rewrites the package argument, then
 * putting the original back right after show().
 */
package com.rallerel.library.view;

import android.content.Context;
import android.widget.Toast;

import com.rallerel.library.config.ToastStatue;

import es.dmoral.toasty.Toasty;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ToastUtil {

    /**
     * Compares with == instead of a switch, so a null or unlisted status falls through to the
     * normal style rather than throwing.
     */
    public static void toast(Context context, String message, ToastStatue toastStatue){
        if (toastStatue == ToastStatue.normal) {
            toast(context,message);
        } else if (toastStatue == ToastStatue.error) {
            toastError(context,message);
        } else if (toastStatue == ToastStatue.success) {
            toastsuccess(context,message);
        } else if (toastStatue == ToastStatue.warning) {
            toastWarning(context,message);
        } else if (toastStatue == ToastStatue.info) {
            toastInfo(context,message);
        } else {
            toast(context,message);
        }
    }
    public static void toast(Context context, String message) {
        Toasty.normal(context, message).show();
    }

    public static void toastError(Context context, String message) {
        Toasty.error(context, message).show();
    }

    public static void toastsuccess(Context context, String message) {
        Toasty.success(context, message).show();
    }

    public static void toastWarning(Context context, String message) {
        Toasty.warning(context, message).show();
    }

    public static void toastInfo(Context context, String message) {
        Toasty.info(context, message).show();
    }


    /**
     * 代理Toast的通知服务，以系统包名显示toast
     */
    public static void showSystemToast(Toast toast) {
        try {
            Method getService = Toast.class.getDeclaredMethod("getService");
            getService.setAccessible(true);
            // Invoked with a null receiver because getService is static; the returned object is
            // the real service, kept so it can be restored.
            final Object iNotifiManager = getService.invoke(null);
            Class iNotifiMgr = Class.forName("android.app.INotificationManager");
            Object iNotifiMgrProxy = Proxy.newProxyInstance(toast.getClass().getClassLoader(), new Class[]{iNotifiMgr},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            // The first argument of these calls is the caller's package name;
                            // replacing it with "android" makes the request appear to come from
                            // the system package, while all other calls pass through unchanged.
                            if ("enqueueToast".equals(method.getName()) || "enqueueToastEx".equals(method.getName())) {
                                args[0] = "android";
                            }
                            return method.invoke(iNotifiManager, args);
                        }
                    });
            Field sService = Toast.class.getDeclaredField("sService");
            sService.setAccessible(true);
            // Toast.show() reads this static field, so only the next show() goes through the
            // proxy.
            sService.set(null, iNotifiMgrProxy);
            toast.show();
            // Restores the real service so later toasts from any code use it again.
            sService.set(null, iNotifiManager);
        } catch (Exception e) {
            // On any reflection failure, for instance where hidden APIs are blocked, the toast is
            // still shown the ordinary way.
            e.printStackTrace();
            toast.show();
        }
    }
}
