/*
 * Message dialog with a title, body and one button, each read from the arguments under its key. An
 * empty title or button label falls back to a string resource and then a default. An empty body
 * shows nothing.
 */
package com.lib.lib_ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lib.lib_ui.R;

public class OneBtnDialog extends BaseDialogFragment {
    public static final String TITLE_KEY="title";
    public static final String INFO_KEY="info";
    public static final String BTN_KEY="btnInfo";

    /**
     * Optional; when it is null, the button only dismisses.
     */
    View.OnClickListener listener;

    @Override
    public int getLayoutId() {
        return R.layout.lib_ui_one_btn_dialog;
    }

    @Override
    public void initView() {
        TextView tv_title=findViewById(R.id.tv_dialog_title);
        TextView tv_info=findViewById(R.id.tv_dialog_info);
        TextView tv_one=findViewById(R.id.tv_one_dialog_one);
        Bundle bundle=getArguments();
        tv_title.setText( TextUtils.isEmpty(bundle.getString(TITLE_KEY))?getStringMsg("warm_prompt","提示"):bundle.getString(TITLE_KEY) );
        tv_info.setText( TextUtils.isEmpty(bundle.getString(INFO_KEY))?"":bundle.getString(INFO_KEY) );
        tv_one.setText( TextUtils.isEmpty(bundle.getString(BTN_KEY))?getStringMsg("confirm","哦"):bundle.getString(BTN_KEY) );
        tv_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal is requested before the listener runs, and the listener receives the
                // clicked button view.
                dismiss();
                if(listener!=null)listener.onClick(v);
            }
        });
    }

    public void setOnClickListener(View.OnClickListener listener){
        this.listener=listener;
    }

    @Override
    public float getDimAmount() {
        return 0.5f;
    }
}
