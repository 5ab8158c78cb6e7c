/*
 * Stand-in for ShareSDK's one-key share (not served by any registry here): show hands what was
 * set to the system share sheet and reports to the callback. Written from its callers.
 */
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public class OnekeyShare {
    public static final int ACTION_SHARE = 9;
    private String title, titleUrl, text, imageUrl, url;
    private PlatformActionListener callback;

    public void disableSSOWhenAuthorize() {
    }

    public void setDisappearShareToast(boolean disappear) {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        StringBuilder body = new StringBuilder(text == null ? "" : text);
        for (String link : new String[]{TextUtils.isEmpty(url) ? titleUrl : url, imageUrl}) {
            if (!TextUtils.isEmpty(link)) body.append('\n').append(link);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, body.toString());
        Intent chooser = Intent.createChooser(send, title);
        if (!(context instanceof Activity)) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(chooser);
            // Reports success with a null platform as soon as the chooser starts, whether or not
            // anything is shared; ShareSDK calls back once the chosen platform finishes, passing
            // that platform.
            if (callback != null) callback.onComplete(null, ACTION_SHARE, new HashMap<String, Object>());
        } catch (ActivityNotFoundException e) {
            if (callback != null) callback.onError(null, ACTION_SHARE, e);
        }
    }
}
