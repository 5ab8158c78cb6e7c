/*
 * Callbacks for a file download: body handoff, progress, start, finish path, error text.
 */
package com.rallerel.library.http.listern;

import okhttp3.ResponseBody;

public interface DownloadFileListener {
    void loadFile(ResponseBody resp);

    void onProgress(int progress);

    void onStart();

    void onFinish(String path);

    void onError(String msg);
}
