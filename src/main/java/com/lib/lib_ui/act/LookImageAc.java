/*
 * Shows one image full screen in a zoomable PhotoView. gotoAct starts the activity with the image
 * path as an extra, and initview reads that path back and loads it with Glide, or shows a bundled
 * placeholder when the path is empty.
 */
package com.lib.lib_ui.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.lib.lib_ui.R;

public class LookImageAc extends AppCompatActivity {
    /**
     * Intent extra key shared by gotoAct and initview, so the path written by one is the path read
     * by the other.
     */
    public static final String PATH="imagePath";
    public static void gotoAct(Context context,String path){
        Intent intent=new Intent(context,LookImageAc.class);
        intent.putExtra(PATH,path);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_ui_ac_look_image);
        initview();
    }

    void initview(){
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        PhotoView photoView=findViewById(R.id.photoview);
        String path=getIntent().getStringExtra(PATH);
        // A null or empty path, such as when no extra was passed, shows the placeholder and skips
        // Glide.
        if(TextUtils.isEmpty(path)){
            photoView.setImageResource(R.mipmap.lib_ui_empty);
        }else {
            Glide.with(this).load(path).into(photoView);
        }
    }


}
