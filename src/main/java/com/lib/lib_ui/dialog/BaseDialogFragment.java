/*
 * Base for the library's dialog fragments: subclasses supply a layout id and an initView that
 * wires the views, and may override hooks for cancelability, gravity, dim amount and window
 * animation. onCreateView inflates getLayoutId. onActivityCreated then runs initView and applies
 * getCancelable. onStart makes the window background transparent and applies the animation, dim
 * and gravity hooks. getStringMsg lets subclasses prefer a string resource from the app over a
 * built-in default.
 */
package com.lib.lib_ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.lib.lib_ui.R;

public abstract class BaseDialogFragment extends DialogFragment{

    public abstract int getLayoutId();
    public abstract void initView();
    /**
     * Searches the fragment's inflated root view, so it works only after onCreateView has returned
     * a view, as inside initView.
     */
    public <T extends View> T findViewById(int id){
        return getView().findViewById(id);
    }

    public int getStypeId(){
        return R.style.dialogFragment_bg_transparent_style;
    }

    /**
     * 通过 activity 或 fragment 的 FragmentManager 显示
     */
    public void  show(FragmentActivity act,Fragment fragment,String tag){
        if(act!=null){
            show(act.getSupportFragmentManager(),tag);
        }else if(fragment!=null){
            show(fragment.getFragmentManager(),tag);
        }else {
            Log.e("BaseDialogFragment","==========showStatueDialog 当前上下文对象都为空=============");
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void setStyle(int style, int theme) {
        // Ignores both arguments and applies a frameless style with the theme from getStypeId.
        super.setStyle(DialogFragment.STYLE_NO_FRAME,getStypeId());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A layout id of 0 or below falls back to the default DialogFragment view.
        if(getLayoutId()>0){
            return inflater.inflate(getLayoutId(), container);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView runs after the view and the dialog both exist, so subclasses can call
        // findViewById and getDialog inside it.
        initView();
        // One flag controls both back-key cancel and touch-outside cancel; the default keeps both
        // off.
        getDialog().setCancelable(getCancelable());
        getDialog().setCanceledOnTouchOutside(getCancelable());
    }

    public boolean getCancelable(){
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window=getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        if(getWindowAnimations()>0)window.setWindowAnimations(getWindowAnimations());
        WindowManager.LayoutParams params=window.getAttributes();
        params.dimAmount=getDimAmount();
        params.gravity=getDailogGravity();
        window.setAttributes(params);
    }

    public int getWindowAnimations(){
        return 0;
    }

    public int getDailogGravity() {
        return Gravity.CENTER;
    }

    public float getDimAmount() {
        return 0.6f;
    }

    public String getStringMsg(String name,String dftMsg){
        // Resolves name as a string resource in the host app's package at run time. An unknown
        // name, which gives id 0, or an empty string returns dftMsg.
        int rid=getResources().getIdentifier(name,"string",getActivity().getPackageName());
        if(rid>0)
            return !TextUtils.isEmpty(getString(rid))?getString(rid):dftMsg;
        else return dftMsg;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
