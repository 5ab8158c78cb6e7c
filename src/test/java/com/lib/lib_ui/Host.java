package com.lib.lib_ui;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

/** A caller of the library: a plain app FragmentActivity that keeps the last result it got. */
public class Host extends FragmentActivity {
    int request, result;
    Intent data;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        request = requestCode;
        result = resultCode;
        this.data = data;
    }
}
