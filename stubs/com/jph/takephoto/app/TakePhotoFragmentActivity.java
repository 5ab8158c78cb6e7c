/*
 * Stand-in for the TakePhoto library (not served by any registry here): the activity base that
 * picks an image from the gallery or takes one with the camera and reports the file's path.
 * Written from its callers.
 */
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;

import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the TakePhoto library's activity, this one forwards nothing itself: onCreate,
 * onSaveInstanceState and onActivityResult reach getTakePhoto() only if a subclass passes them on.
 */
public class TakePhotoFragmentActivity extends FragmentActivity implements TakePhoto.TakeResultListener {
    static final int PICK_GALLERY = 1001;
    static final int PICK_CAPTURE = 1002;
    static final String CAPTURE_URI = "takePhotoCaptureUri";
    private TakePhoto takePhoto;

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) takePhoto = new Impl();
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
    }

    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeCancel() {
    }

    private class Impl implements TakePhoto {
        Uri captureUri;
        int limit = 1;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            if (savedInstanceState != null) captureUri = savedInstanceState.getParcelable(CAPTURE_URI);
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            outState.putParcelable(CAPTURE_URI, captureUri);
        }

        @Override
        public void setTakePhotoOptions(TakePhotoOptions options) {
        }

        @Override
        public void onPickFromGallery() {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, PICK_GALLERY);
        }

        @Override
        public void onPickMultiple(int limit) {
            this.limit = limit;
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            startActivityForResult(intent, PICK_GALLERY);
        }

        @Override
        public void onPickFromCapture(Uri outPutUri) {
            captureUri = outPutUri;
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
            startActivityForResult(intent, PICK_CAPTURE);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != PICK_GALLERY && requestCode != PICK_CAPTURE) return;
            if (resultCode != Activity.RESULT_OK) {
                takeCancel();
                return;
            }
            List<Uri> uris = new ArrayList<>();
            ClipData clip = data == null ? null : data.getClipData();
            if (requestCode == PICK_CAPTURE) uris.add(captureUri);
            else if (clip != null) for (int i = 0; i < clip.getItemCount() && i < limit; i++) uris.add(clip.getItemAt(i).getUri());
            else uris.add(data == null ? null : data.getData());
            TResult result = new TResult();
            boolean files = true;
            for (Uri uri : uris) {
                String path = toPath(uri);
                result.getImages().add(new TImage(path));
                files &= path != null && new File(path).isFile();
            }
            if (files) takeSuccess(result);
            else takeFail(result, "no image file came back");
        }

        /** A file uri gives its path, a content uri the file the media store holds for it. */
        String toPath(Uri uri) {
            if (uri == null) return null;
            if ("file".equals(uri.getScheme())) return uri.getPath();
            Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor == null) return null;
            try {
                return cursor.moveToFirst() ? cursor.getString(0) : null;
            } finally {
                cursor.close();
            }
        }
    }
}
