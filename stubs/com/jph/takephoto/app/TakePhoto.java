/*
 * Stand-in for the TakePhoto library (not served by any registry here): only the members this
 * project calls. Written from its callers.
 */
package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

public interface TakePhoto {
    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void setTakePhotoOptions(TakePhotoOptions options);

    /** Starts the system image picker for a result. */
    void onPickFromGallery();

    /** Starts the system image picker for up to limit images, for a result. */
    void onPickMultiple(int limit);

    /** Starts the camera, which writes the photo to outPutUri, for a result. */
    void onPickFromCapture(Uri outPutUri);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
