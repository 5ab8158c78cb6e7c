package com.obdemex.smt.http;

import com.rallerel.library.http.HttpUtils;
import com.rallerel.library.http.listern.StringCallBack;

import java.io.File;
import java.util.HashMap;

/**
 * The app's calls to its API server, relative to http.Config's base url.
 */
public class HttpHelp {
    public static final String UPLOAD = "api/upload";

    /**
     * Sends the file as a multipart POST; the answer's retObj holds the stored file's url.
     */
    public static void upload(File file, StringCallBack callBack) {
        HttpUtils.send(UPLOAD, new HashMap<String, Object>(), file, true, callBack);
    }
}
