/*
 * Loading indicator whose text is the tag passed to show; a null or empty tag keeps the layout's
 * own text.
 */
package com.lib.lib_ui.dialog;

import android.text.TextUtils;
import android.widget.TextView;

import com.lib.lib_ui.R;

public class LoadingDialog extends BaseDialogFragment {
    @Override
    public int getLayoutId() {
        return R.layout.lib_ui_loading;
    }

    @Override
    public void initView() {
        TextView tv=findViewById(R.id.tv_text);
        if(!TextUtils.isEmpty(getTag())) tv.setText(getTag());
    }
}
