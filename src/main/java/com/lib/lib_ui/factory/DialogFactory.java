/*
 * Static helpers that build and show the library's dialogs from either a FragmentActivity or a
 * Fragment, with the other passed as null by the shorter overloads. Each show method creates a
 * fresh dialog and packs its texts into a Bundle of arguments. It then calls show and afterwards
 * attaches a listener that forwards the click to the caller only when the caller's listener is
 * non-null. The loading dialog is the one piece of shared state: a single static instance,
 * replaced on each loadDialog call and cleared by dismiss, with a static handler that runs delayed
 * messages against it. The date picker, time picker and dial prompt use framework dialogs or the
 * two-button dialog directly.
 */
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
    /**
     * The one loading dialog shared by every loadDialog, dismiss and handler call; it is null when
     * nothing has been shown or after dismiss.
     */
    static LoadingDialog dialog;
    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that first
     * initializes this class. Message code 1 dismisses the loading dialog, code 2 goes to
     * setLoadDialogFouseDismiss, and any other code is ignored.
     */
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
     * @param act
     */
    public static void loadDialog(FragmentActivity act){
        // Shortcut with no fragment and an empty message.
        loadDialog(act,null,"");
    }
    public static void loadDialog(FragmentActivity act,String msg){
        loadDialog(act,null,msg);
    }
    public static void loadDialog(Fragment fragment){
        loadDialog(null,fragment,"");
    }
    /**
     * Replaces any loading dialog still open instead of stacking a second one on top of it.
     */
    public static void loadDialog(FragmentActivity act,Fragment fragment,String msg){
        if(dialog!=null){
            dialog.dismiss();
            dialog=null;
        }
        // Drops the timers from an earlier call so the old 5-second dismiss cannot close the new
        // dialog early. For example, calls at t=0 and t=3 s close the second dialog at t=8 s, not
        // at t=5 s.
        handler.removeCallbacksAndMessages(null);
        dialog=new LoadingDialog();
        dialog.show(act,fragment,msg);
        handler.sendEmptyMessageDelayed(1,5000);//5秒后自动消失
        handler.sendEmptyMessageDelayed(2,10000);//10秒后允许手动关闭
    }
    /**
     * Activity shortcut; title and button text are passed as null.
     */
    public static void showOneBtnDialog(FragmentActivity act,String info,OneBtnClickListern call){
        showOneBtnDialog(act,null,null,info,null,call);
    }
    public static void showOneBtnDialog(Fragment fragment,String info,OneBtnClickListern call){
        showOneBtnDialog(null,fragment,null,info,null,call);
    }
    /**
     * 单按钮弹框
     */
    public static void showOneBtnDialog(FragmentActivity act, Fragment fragment, String title, String info, String btnInfo, OneBtnClickListern callBack) {
        // Only the texts given here are put in the arguments; null values are stored under their
        // keys as they are.
        OneBtnDialog dialog=new OneBtnDialog();
        Bundle bundle=new Bundle();
        bundle.putString(OneBtnDialog.TITLE_KEY,title);
        bundle.putString(OneBtnDialog.INFO_KEY,info);
        bundle.putString(OneBtnDialog.BTN_KEY,btnInfo);
        // The texts go in as fragment arguments rather than through setters, so they are kept if
        // the system recreates the fragment.
        dialog.setArguments(bundle);
        dialog.show(act,fragment,"");
        // The listener is attached after show(); with a null callBack, a click simply does nothing
        // here.
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callBack!=null){
                    callBack.callBack();
                }
            }
        });
    }
    /**
     * The short forms pass null for the title and both button labels.
     */
    public static void showTwoBtnDialog(FragmentActivity act,String info,OkOrCancleClickListener call){
        showTwoBtnDialog(act,null,null,info,null,null,call);
    }
    public static void showTwoBtnDialog(Fragment fragment,String info,OkOrCancleClickListener call){
        showTwoBtnDialog(null,fragment,null,info,null,null,call);
    }
    public static void showTwoBtnDialog(FragmentActivity act,String title, String info, String btnOkInfo, String btnCancleInfo,OkOrCancleClickListener call){
        showTwoBtnDialog(act,null,title,info,btnOkInfo,btnCancleInfo,call);
    }
    public static void showTwoBtnDialog(Fragment fragment,String title, String info, String btnOkInfo, String btnCancleInfo,OkOrCancleClickListener call){
        showTwoBtnDialog(null,fragment,title,info,btnOkInfo,btnCancleInfo,call);
    }
    /**
     * 双按钮弹框
     */
    public static void showTwoBtnDialog(FragmentActivity act, Fragment fragment, String title, String info, String btnOkInfo, String btnCancleInfo, OkOrCancleClickListener callBack) {
        TwoBtnDialog dialog=new TwoBtnDialog();
        Bundle bundle=new Bundle();
        bundle.putString(TwoBtnDialog.TITLE_KEY,title);
        bundle.putString(TwoBtnDialog.INFO_KEY,info);
        bundle.putString(TwoBtnDialog.BTN_OK_KEY,btnOkInfo);
        bundle.putString(TwoBtnDialog.BTN_CANCLE_KEY,btnCancleInfo);
        dialog.setArguments(bundle);
        dialog.show(act,fragment,"");
        // Passes the dialog's ok flag to the caller unchanged.
        dialog.setOnClickListener(new TwoBtnDialog.TwoBtnDialogListern() {
            @Override
            public void listern(boolean ok) {
                if(callBack!=null){
                    callBack.callBack(ok);
                }
            }
        });
    }

    /**
     * Overload with no listener, so the result is dropped.
     */
    public static void showStatueDialog(FragmentActivity act, boolean isOk){
        showStatueDialog(act,isOk,null);
    }
    public static void showStatueDialog(FragmentActivity act, boolean isOk, OkOrCancleClickListener listern){
        showStatueDialog(act,null,null,isOk,listern);
    }
    public static void showStatueDialog(Fragment fragment, boolean isOk, OkOrCancleClickListener listern){
        showStatueDialog(null,fragment,null,isOk,listern);
    }
    /**
     * msgInfo is null in every shorter overload; only this form sets a message.
     */
    public static void showStatueDialog(FragmentActivity act, Fragment fragment,String msgInfo, boolean isOk, OkOrCancleClickListener listern) {
        DealDialog dialog=new DealDialog();
        Bundle bundle=new Bundle();
        bundle.putBoolean(DealDialog.IS_OK_KEY,isOk);
        bundle.putString(DealDialog.MSG_KEY,msgInfo);
        dialog.setArguments(bundle);
        dialog.show(act,fragment,"");
        // Forwards the ok flag only when a listener was given.
        dialog.setOnClickListener(ok -> {
            if(listern!=null){
                listern.callBack(ok);
            }
        });
    }
    /**
     * 图片选择框
     * @param fragment
     */
    public static void showPhotoDialog(Fragment fragment,PhotoAndCamerCheckListern listern){
        showPhotoDialog(null,fragment,listern);
    }
    public static void showPhotoDialog(FragmentActivity act,PhotoAndCamerCheckListern listern){
        showPhotoDialog(act,null,listern);
    }
    /**
     * 日期选择框
     * @param listener
     */
    public static void checkTimeDialog(FragmentActivity act,DatePickerDialog.OnDateSetListener listener){
        // Opens on the current date. Calendar.MONTH is zero-based, which is what DatePickerDialog
        // expects, so no adjustment is needed.
        Calendar calendar= Calendar.getInstance();
        DatePickerDialog dialog=new DatePickerDialog(act,DatePickerDialog.THEME_HOLO_LIGHT,listener,calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }
    /**
     * 时间选择
     */
    public static void timePickerDialog(FragmentActivity act,TimePickerDialog.OnTimeSetListener listener){
        Calendar calendar= Calendar.getInstance();
        // Starts at the current hour and minute; the last argument true selects the 24-hour view.
        TimePickerDialog dialog=new TimePickerDialog(act,DatePickerDialog.THEME_HOLO_LIGHT,listener,calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE),true);
        dialog.show();
    }
    /**
     * Unlike the other dialogs, this one gets no arguments Bundle.
     */
    public static void showPhotoDialog(FragmentActivity act,Fragment fragment,PhotoAndCamerCheckListern callBack){
        PhotoAndCameraDialog dialog=new PhotoAndCameraDialog();
        dialog.show(act,fragment,"");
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
    public static void showCheckItemsDialog(Fragment fragment,ArrayList<String>data,CheckItemsCallBack callBack){
        showCheckItemsDialog(null,fragment,data,callBack);
    }
    public static void showCheckItemsDialog(FragmentActivity act,ArrayList<String>data,CheckItemsCallBack callBack){
        showCheckItemsDialog(act,null,data,callBack);
    }
    public static void showCheckItemsDialog(FragmentActivity act, Fragment fragment, ArrayList<String> data, CheckItemsCallBack callBack) {
        CheckItemsDialog dialog=new CheckItemsDialog();
        Bundle bundle=new Bundle();
        // The list is stored under DATA_KEY, and the listener later receives the clicked position
        // and that entry's text.
        bundle.putStringArrayList(CheckItemsDialog.DATA_KEY,data);
        dialog.setArguments(bundle);
        dialog.show(act,fragment,null);
        dialog.setOnClickListener((position, info) -> {
            if(callBack!=null){
                callBack.callBack(position,info);
            }
        });
    }
    /**
     * 拨打电话
     * @param act
     * @param tel
     */
    public static void showCallPhoneDialog(FragmentActivity act,String tel){
        // Reuses the two-button dialog with fixed labels; the dialer opens only when ok is true.
        showTwoBtnDialog(act,"提示","确认拨打电话","立即拨打","取消", new OkOrCancleClickListener() {
            @Override
            public void callBack(boolean ok) {
                if(ok){
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // ACTION_DIAL opens the dialer with "tel:" plus the number filled in but does
                    // not place the call, so no call permission is needed.
                    intent.setData(Uri.parse("tel:"+tel));
                    act.startActivity(intent);
                }
            }
        });
    }
    /**
     * Can be called when nothing is showing, because dialog is set to null either way.
     */
    public static void dismiss(){
        // Dismisses only while the dialog is attached to a fragment manager.
        if(dialog!=null&&dialog.getFragmentManager()!=null){
            dialog.dismiss();
            dialog.onDestroy();
        }
        dialog=null;
    }

    /**
     * Lets the user close the loading dialog with back or an outside tap; it does nothing when
     * dialog is null.
     */
    static void setLoadDialogFouseDismiss() {
        if(dialog!=null){
            dialog.getDialog().setCancelable(true);
            dialog.getDialog().setCanceledOnTouchOutside(true);
        }
    }
}
