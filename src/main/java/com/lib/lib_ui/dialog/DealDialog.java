/*
 * Status dialog that shows a green success or red failure icon and button, chosen by IS_OK_KEY. It
 * shows the MSG_KEY text or a default message. When the button is tapped, it reports the same flag
 * to the listener and dismisses.
 */
package com.lib.lib_ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.lib_ui.R;

/**
 * @功能说明:提交状态 弹窗
 */

public class DealDialog extends BaseDialogFragment {

    ClickListern listener;
    public static final String MSG_KEY="msgInfo";
    public static final String IS_OK_KEY="isOk";

    public interface ClickListern{
        void isSuccess(boolean isSuccess);
    }

    @Override
    public int getLayoutId() {
        return R.layout.lib_ui_deal_dialog;
    }

    public void initView(){
        TextView tv_msg_info=findViewById(R.id.tv_dialog_info);
        TextView tv_msg_statue=findViewById(R.id.tv_dialog_statue);
        final ImageView iv_msg=findViewById(R.id.iv_dialog_statue);
        Bundle bundle=getArguments();
        // A missing IS_OK_KEY reads as false and shows the failure style. getArguments must return
        // a bundle.
        final boolean isOk=bundle.getBoolean(IS_OK_KEY);
        String msg=bundle.getString(MSG_KEY);
        iv_msg.setImageResource(isOk?R.mipmap.lib_ui_ok_green:R.mipmap.lib_ui_error_red);
        tv_msg_statue.setBackgroundResource(isOk?R.drawable.lib_ui_shape_bg_radio5_green1:R.drawable.lib_ui_shape_bg_radio5_red1);
        if(TextUtils.isEmpty(msg)){
            // An empty message falls back to the operate_successfully or there_was_a_mistake
            // string resource, and then to the built-in text.
            tv_msg_info.setText(getStringMsg(isOk?"operate_successfully":"there_was_a_mistake",isOk?"操作成功":"操作失败"));
        }else{
            tv_msg_info.setText(msg);
        }
        tv_msg_statue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes back the flag the dialog was shown with, not a choice made by the user.
                if(listener!=null)listener.isSuccess(isOk);
                dismiss();
            }
        });
    }

    public void setOnClickListener(ClickListern listener){
        this.listener=listener;
    }

    public float getDimAmount() {
        return 0.5f;
    }

}
