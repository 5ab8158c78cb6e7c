package com.lib.lib_ui.factory;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.lib.lib_ui.dialog.CheckItemsDialog;
import com.lib.lib_ui.dialog.DealDialog;
import com.lib.lib_ui.dialog.LoadingDialog;
import com.lib.lib_ui.dialog.OneBtnDialog;
import com.lib.lib_ui.dialog.PhotoAndCameraDialog;
import com.lib.lib_ui.dialog.TwoBtnDialog;
import com.lib.lib_ui.listener.CheckItemsCallBack;
import com.lib.lib_ui.listener.OkOrCancleClickListener;
import com.lib.lib_ui.listener.OneBtnClickListern;
import com.lib.lib_ui.listener.PhotoAndCamerCheckListern;

import java.util.ArrayList;
import java.util.Calendar;

public class DialogFactory {
    static LoadingDialog dialog;
    static Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==1){
                dismiss();
            }else if(msg.what==2){
                setLoadDialogFouseDismiss();
            }
        }
    };
    /**
     * 加载动画
     * @param manager
     */
    public static void loadDialog(FragmentActivity manager){
        loadDialog(manager,null,"");
    }
    public static void loadDialog(FragmentActivity manager,String msg){
        loadDialog(manager,null,msg);
    }
    public static void loadDialog(Fragment manager){
        loadDialog(null,manager,"");
    }
    public static void loadDialog(FragmentActivity ma,Fragment ma2,String msg){
        if(dialog!=null){
            dialog.dismiss();
            dialog=null;
        }
        handler.removeCallbacksAndMessages(null);
        dialog=new LoadingDialog();
        dialog.show(ma,ma2,msg);
        handler.sendEmptyMessageDelayed(1,5000);//5秒后自动消失
        handler.sendEmptyMessageDelayed(2,10000);//10秒后允许手动关闭
    }
    public static void showOneBtnDialog(FragmentActivity manager,String info,OneBtnClickListern call){
        showOneBtnDialog(manager,null,null,info,null,call);
    }
    public static void showOneBtnDialog(Fragment manager,String info,OneBtnClickListern call){
        showOneBtnDialog(null,manager,null,info,null,call);
    }
    /**
     * 单按钮弹框
     */
    public static void showOneBtnDialog(FragmentActivity ma, Fragment ma2, String title, String info, String btnInfo, OneBtnClickListern callBack) {
        OneBtnDialog dialog=new OneBtnDialog();
        Bundle bundle=new Bundle();
        bundle.putString(OneBtnDialog.TITLE_KEY,title);
        bundle.putString(OneBtnDialog.INFO_KEY,info);
        bundle.putString(OneBtnDialog.BTN_KEY,btnInfo);
        dialog.setArguments(bundle);
        dialog.show(ma,ma2,"");
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callBack!=null){
                    callBack.callBack();
                }
            }
        });
    }
    public static void showTwoBtnDialog(FragmentActivity manager,String info,OkOrCancleClickListener call){
        showTwoBtnDialog(manager,null,null,info,null,null,call);
    }
    public static void showTwoBtnDialog(Fragment manager,String info,OkOrCancleClickListener call){
        showTwoBtnDialog(null,manager,null,info,null,null,call);
    }
    public static void showTwoBtnDialog(FragmentActivity manager,String title, String info, String btnOkInfo, String btnCancleInfo,OkOrCancleClickListener call){
        showTwoBtnDialog(manager,null,title,info,btnOkInfo,btnCancleInfo,call);
    }
    public static void showTwoBtnDialog(Fragment manager,String title, String info, String btnOkInfo, String btnCancleInfo,OkOrCancleClickListener call){
        showTwoBtnDialog(null,manager,title,info,btnOkInfo,btnCancleInfo,call);
    }
    /**
     * 双按钮弹框
     */
    public static void showTwoBtnDialog(FragmentActivity ma, Fragment ma2, String title, String info, String btnOkInfo, String btnCancleInfo, OkOrCancleClickListener callBack) {
        TwoBtnDialog dialog=new TwoBtnDialog();
        Bundle bundle=new Bundle();
        bundle.putString(TwoBtnDialog.TITLE_KEY,title);
        bundle.putString(TwoBtnDialog.INFO_KEY,info);
        bundle.putString(TwoBtnDialog.BTN_OK_KEY,btnOkInfo);
        bundle.putString(TwoBtnDialog.BTN_CANCLE_KEY,btnCancleInfo);
        dialog.setArguments(bundle);
        dialog.show(ma,ma2,"");
        dialog.setOnClickListener(new TwoBtnDialog.TwoBtnDialogListern() {
            @Override
            public void listern(boolean ok) {
                if(callBack!=null){
                    callBack.callBack(ok);
                }
            }
        });
    }

    public static void showStatueDialog(FragmentActivity ma, boolean isOk){
        showStatueDialog(ma,isOk,null);
    }
    public static void showStatueDialog(FragmentActivity ma, boolean isOk, OkOrCancleClickListener listern){
        showStatueDialog(ma,null,null,isOk,listern);
    }
    public static void showStatueDialog(Fragment ma, boolean isOk, OkOrCancleClickListener listern){
        showStatueDialog(null,ma,null,isOk,listern);
    }
    public static void showStatueDialog(FragmentActivity ma, Fragment ma2,String msgInfo, boolean isOk, OkOrCancleClickListener listern) {
        DealDialog dialog=new DealDialog();
        Bundle bundle=new Bundle();
        bundle.putBoolean(DealDialog.IS_OK_KEY,isOk);
        bundle.putString(DealDialog.MSG_KEY,msgInfo);
        dialog.setArguments(bundle);
        dialog.show(ma,ma2,"");
        dialog.setOnClickListener(ok -> {
            if(listern!=null){
                listern.callBack(ok);
            }
        });
    }
    /**
     * 图片选择框
     * @param ma
     */
    public static void showPhotoDialog(Fragment ma,PhotoAndCamerCheckListern listern){
        showPhotoDialog(null,ma,listern);
    }
    public static void showPhotoDialog(FragmentActivity ma,PhotoAndCamerCheckListern listern){
        showPhotoDialog(ma,null,listern);
    }
    /**
     * 日期选择框
     * @param listener
     */
    public static void checkTimeDialog(FragmentActivity ma,DatePickerDialog.OnDateSetListener listener){
        Calendar calendar= Calendar.getInstance();
        DatePickerDialog dialog=new DatePickerDialog(ma,DatePickerDialog.THEME_HOLO_LIGHT,listener,calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }
    /**
     * 时间选择
     */
    public static void timePickerDialog(FragmentActivity ma,TimePickerDialog.OnTimeSetListener listener){
        Calendar calendar= Calendar.getInstance();
        TimePickerDialog dialog=new TimePickerDialog(ma,DatePickerDialog.THEME_HOLO_LIGHT,listener,calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE),true);
        dialog.show();
    }
    public static void showPhotoDialog(FragmentActivity ma,Fragment ma2,PhotoAndCamerCheckListern callBack){
        PhotoAndCameraDialog dialog=new PhotoAndCameraDialog();
        dialog.show(ma,ma2,"");
        dialog.setOnClickListener(new PhotoAndCameraDialog.PhotoClickListern() {
            @Override
            public void listern(int choose) {
                if(callBack!=null){
                    if(choose==0){
                        callBack.cancle();
                    }else if(choose==1){
                        callBack.camer();
                    }else if(choose==2){
                        callBack.photo();
                    }
                }
            }
        });
    }
    /**
     * 选择列表
     */
    public static void showCheckItemsDialog(Fragment manager,ArrayList<String>data,CheckItemsCallBack callBack){
        showCheckItemsDialog(null,manager,data,callBack);
    }
    public static void showCheckItemsDialog(FragmentActivity ma,ArrayList<String>data,CheckItemsCallBack callBack){
        showCheckItemsDialog(ma,null,data,callBack);
    }
    public static void showCheckItemsDialog(FragmentActivity ma, Fragment ma2, ArrayList<String> data, CheckItemsCallBack callBack) {
        CheckItemsDialog dialog=new CheckItemsDialog();
        Bundle bundle=new Bundle();
        bundle.putStringArrayList(CheckItemsDialog.DATA_KEY,data);
        dialog.setArguments(bundle);
        dialog.show(ma,ma2,null);
        dialog.setOnClickListener((position, info) -> {
            if(callBack!=null){
                callBack.callBack(position,info);
            }
        });
    }
    /**
     * 拨打电话
     * @param ma
     * @param tel
     */
    public static void showCallPhoneDialog(FragmentActivity ma,String tel){
        showTwoBtnDialog(ma,"提示","确认拨打电话","立即拨打","取消", new OkOrCancleClickListener() {
            @Override
            public void callBack(boolean ok) {
                if(ok){
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:"+tel));
                    ma.startActivity(intent);
                }
            }
        });
    }
    public static void dismiss(){
        if(dialog!=null&&dialog.getFragmentManager()!=null){
            dialog.dismiss();
            dialog.onDestroy();
        }
        dialog=null;
    }

    static void setLoadDialogFouseDismiss() {
        if(dialog!=null){
            dialog.getDialog().setCancelable(true);
            dialog.getDialog().setCanceledOnTouchOutside(true);
        }
    }
}
