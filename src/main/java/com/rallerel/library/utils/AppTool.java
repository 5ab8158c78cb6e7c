package com.rallerel.library.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.rallerel.library.view.ToastUtil;

public class AppTool {

    /**
     * Opens QQ's card of the group with that number, where the user can join it.
     */
    public static void joinQQGroup(Activity activity, String number) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "mqqapi://card/show_pslcard?src_type=internal&version=1&card_type=group&uin=" + number));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.toastError(activity, "未安装QQ或当前版本不支持");
        }
    }
}
