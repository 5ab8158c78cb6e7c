/*
 * Confirmation dialog with a title, a message, and cancel and confirm buttons whose texts come
 * from the arguments. Empty texts fall back to string resources or defaults. Cancel reports false
 * and confirm reports true to the TwoBtnDialogListern, and each then dismisses.
 */
package com.lib.lib_ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lib.lib_ui.R;

public class TwoBtnDialog extends BaseDialogFragment {
    TwoBtnDialogListern listern;
    /**
     * These view fields are assigned in initView and stay null until the dialog's view exists.
     */
    TextView tv_title;
    TextView tv_msg;
    TextView btn_cancle;
    TextView btn_ok;

    public static final String TITLE_KEY="title";
    public static final String INFO_KEY="info";
    public static final String BTN_CANCLE_KEY="btnCancleInfo";
    public static final String BTN_OK_KEY="btnOkInfo";

    @Override
    public int getLayoutId() {
        return R.layout.lib_ui_two_btn_dialog;
    }

    @Override
    public void initView() {
        tv_title=findViewById(R.id.tv_dialog_title);
        tv_msg=findViewById(R.id.tv_dialog_info);
        btn_cancle=findViewById(R.id.btn_dialog_cancle);
        btn_ok=findViewById(R.id.btn_dialog_ok);

        Bundle bundle=getArguments();
        // getStringMsg looks up warm_prompt, cancel and confirm in the app's resources, so an app
        // can localize the defaults without passing texts.
        tv_title.setText( TextUtils.isEmpty(bundle.getString(TITLE_KEY))?getStringMsg("warm_prompt","提示"):bundle.getString(TITLE_KEY) );
        tv_msg.setText( TextUtils.isEmpty(bundle.getString(INFO_KEY))?"":bundle.getString(INFO_KEY) );
        btn_cancle.setText( TextUtils.isEmpty(bundle.getString(BTN_CANCLE_KEY))?getStringMsg("cancel","取消"):bundle.getString(BTN_CANCLE_KEY) );
        btn_ok.setText( TextUtils.isEmpty(bundle.getString(BTN_OK_KEY))?getStringMsg("confirm","确定"):bundle.getString(BTN_OK_KEY) );
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this button reports false. getCancelable keeps its base value of false
                // here, so back-key and outside touches do not dismiss the dialog.
                if(listern!=null)listern.listern(false);
                dismiss();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listern!=null)listern.listern(true);
                dismiss();
            }
        });
    }

    public void setOnClickListener(TwoBtnDialogListern listern){
        this.listern=listern;
    }

    @Override
    public float getDimAmount() {
        return 0.5f;
    }

    /**
     * @功能说明:弹框点击事件
     */
    public interface TwoBtnDialogListern{
        /**
         * Receives true from the confirm button and false from the cancel button.
         */
        void listern(boolean isOk);
    }
}
