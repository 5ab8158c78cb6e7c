/*
 * Bottom sheet that lists the strings passed under DATA_KEY as tappable rows. Tapping a row
 * reports its index and text to a CheckItemsListern and then dismisses. initView inflates one row
 * per string, tags each row with its index, and sizes the window from the list length.
 */
package com.lib.lib_ui.dialog;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.lib_ui.R;

import java.util.ArrayList;

/**
 * @description 功能介绍：文本item弹窗
 */

public class CheckItemsDialog extends BaseDialogFragment {

    CheckItemsListern listener;
    public static final String DATA_KEY="data";

    @Override
    public int getLayoutId() {
        return R.layout.lib_ui_check_items_dialog;
    }

    @Override
    public void initView() {
        findViewById(R.id.btn_dialog_items_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The arguments bundle must be set before showing. A null or empty list adds no rows,
        // which leaves only the cancel button.
        final ArrayList<String> list=getArguments().getStringArrayList(DATA_KEY);
        if(list==null||list.size()<=0) ;
        else {
            LinearLayout ll=findViewById(R.id.ll_dialog_content);
            for (int i=0;i<list.size();i++){
                View view= LayoutInflater.from(getActivity()).inflate(R.layout.lib_ui_textview,null);
                TextView tv=view.findViewById(R.id.textView);
                tv.setBackgroundResource(R.drawable.lib_ui_selector_item_view);
                // The tag carries the row index, which the click handler reads back to look up the
                // text.
                view.setTag(i);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener!=null){
                            int position=(int)v.getTag();
                            listener.callBack(position,list.get(position));
                        }
                        // Dismisses on every row tap, even when no listener is set.
                        dismiss();
                    }
                });
                tv.setText(list.get(i));
                ll.addView(view);
            }
        }
        Window window=getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params=window.getAttributes();
        // onStart runs after this and sets dim from getDimAmount (0.3) and gravity from
        // getDailogGravity, so those two values set here do not last.
        params.dimAmount=0.6f;
        // More than ten items caps the height at 80% of the screen, e.g. 1600 px on a 2000 px
        // display. Width is always 80% of the screen width.
        if(list!=null&&list.size()>10)params.height=getResources().getDisplayMetrics().heightPixels*8/10;
        params.width=getResources().getDisplayMetrics().widthPixels*8/10;
        params.gravity=Gravity.BOTTOM;
        window.setAttributes(params);
    }

    public void setOnClickListener(CheckItemsListern listener){
        this.listener=listener;
    }

    public interface CheckItemsListern{
        void callBack(int position,String txt);
    }

    /**
     * Enables back-key and touch-outside cancel, which dismiss without calling the listener.
     */
    public boolean getCancelable(){
        return true;
    }

    @Override
    public int getDailogGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public float getDimAmount() {
        return 0.3f;
    }
}
