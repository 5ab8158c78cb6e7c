/*
 * Bottom sheet with camera, gallery and cancel buttons. Each button reports its choice as an
 * integer to the PhotoClickListern and then dismisses.
 */
package com.lib.lib_ui.dialog;

import android.view.Gravity;
import android.view.View;

import com.lib.lib_ui.R;

public class PhotoAndCameraDialog extends BaseDialogFragment {
    PhotoClickListern listern;

    @Override
    public int getLayoutId() {
        return R.layout.lib_ui_photo_dialog;
    }

    @Override
    public void initView() {
        findViewById(R.id.btn_dialog_photo_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listern!=null)listern.listern(0);
                dismiss();
            }
        });

        findViewById(R.id.btn_dialog_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery button sends 2 and the camera button below sends 1, matching the
                // codes in the interface comment.
                if(listern!=null)listern.listern(2);
                dismiss();
            }
        });

        findViewById(R.id.btn_dialog_canmer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listern!=null)listern.listern(1);
                dismiss();
            }
        });
    }

    public void setOnClickListener(PhotoClickListern listern){
        this.listern=listern;
    }

    @Override
    public boolean getCancelable() {
        // Back-key and touch-outside cancel also dismiss but do not call the listener, so not
        // every dismissal delivers 0.
        return true;
    }

    @Override
    public int getDailogGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public float getDimAmount() {
        return 0.2f;
    }

    public interface PhotoClickListern{
        //0,取消，1，选择拍照，2，选择相册
        void listern(int operate);
    }
}
