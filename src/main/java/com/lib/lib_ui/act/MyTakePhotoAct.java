/*
 * Runs a TakePhoto camera capture or gallery pick as a short-lived activity and hands the chosen
 * images back to the caller through setResult. openPhoto and openCamer start it for result with
 * REQUEST_CODE. onCreate picks camera, multi-select or single gallery mode from the extras, and
 * the TakePhoto instance receives the lifecycle and activity-result calls. Each of its success,
 * fail and cancel callbacks finishes the activity, and callers read the images from the returned
 * intent with getImags.
 */
package com.lib.lib_ui.act;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoFragmentActivity;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.ArrayList;

/**
 * @description 功能介绍：相册和拍照activity
 */

public class MyTakePhotoAct extends   TakePhotoFragmentActivity{
    TakePhoto takePhoto;
    public static final int REQUEST_CODE=0x12;
    public static final String IMGS_DATA = "imgData";
    /**
     * Static, so a folder set before launching is reused for later captures; when it is empty,
     * onCreate fills in a package-named folder under external storage.
     */
    public static String CAMRER_PATH;

    public static void openPhoto(FragmentActivity act,int num){
        Intent intent=new Intent(act,MyTakePhotoAct.class);
        intent.putExtra("imgNum",num);
        act.startActivityForResult(intent,REQUEST_CODE);
    }

    public static void openCamer(FragmentActivity act){
        Intent intent=new Intent(act,MyTakePhotoAct.class);
        intent.putExtra("isCamer",true);
        act.startActivityForResult(intent,REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initTakePhoto();
        takePhoto.onCreate(savedInstanceState);//必须放在super之前
        super.onCreate(savedInstanceState);
        // A missing extra reads as 0. Any value of 1 or less picks a single image, and only values
        // above 1 go to multi-select, e.g. openPhoto(act, 3) passes 3 to onPickMultiple.
        int num = getIntent().getIntExtra("imgNum",0);
        if( getIntent().getBooleanExtra("isCamer",false)){//照相
            if(TextUtils.isEmpty(CAMRER_PATH)) CAMRER_PATH= Environment.getExternalStorageDirectory().getPath()+"/"+getPackageName();
            // The file is named with the current millisecond time, so successive shots get
            // distinct names; mkdirs creates the folder on first use.
            File file = new File(CAMRER_PATH, System.currentTimeMillis() + ".jpg");
            if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
            Uri imageUri = Uri.fromFile(file);
            takePhoto.onPickFromCapture(imageUri);//拍照
        }else if(num>1){
            takePhoto.onPickMultiple(num);//相册多选
        }else {
            takePhoto.onPickFromGallery();//相册选择
        }
    }

    void initTakePhoto(){
        takePhoto=getTakePhoto();
        takePhoto.setTakePhotoOptions(new TakePhotoOptions.Builder().create());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        takePhoto.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        takePhoto.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        ArrayList<TImage> imgs=result.getImages();
        Intent intent=new Intent();
        // The list travels as a Serializable extra under IMGS_DATA, the key that getImags reads.
        intent.putExtra(IMGS_DATA,imgs);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        Toasty.info(MyTakePhotoAct.this,"图片获取失败").show();
        finish();
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
        finish();
    }

    /**
     * Returns null for a null intent. takeCancel finishes without calling setResult, so a
     * cancelled pick can arrive here with no data.
     */
    public static ArrayList<TImage> getImags(Intent intent){
        if(intent!=null){
            return (ArrayList<TImage>)intent.getSerializableExtra(IMGS_DATA);
        }
        return null;
    }


}
