/*
 * Downloads one URL to a file with OkHttp and reports progress through a DownloadListener.
 * startDown calls onStart on the caller's thread and then enqueues the request, so the remaining
 * callbacks arrive on OkHttp's background thread. stop sets a volatile flag that the copy loop
 * checks after each read; this ends the loop without calling onComplete or onError.
 */
package com.ixberen.hud.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadManager {

    private DownloadListener downloadListener;
    /**
     * Volatile because stop is called from a different thread than the one running the copy loop.
     */
    private volatile boolean isStop = false;

    public DownloadManager(DownloadListener listener) {
        downloadListener = listener;
    }

    public void startDown(String url, String path, String name) {
        // Reset here so that one manager can start a new download after stop has been called.
        isStop = false;
        downloadListener.onStart();
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //下载失败
                e.printStackTrace();
                downloadListener.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();
                    // An error status (404, 500, ...) is a failed download, not the file.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // contentLength is -1 when the server sends no length, so listeners can
                    // receive -1 as the total.
                    long total = response.body().contentLength();
                    File file = new File(path, name);
                    // FileOutputStream without append overwrites any file already at path/name.
                    fos = new FileOutputStream(file);
                    long sum = 0;

                    // sum grows by the size of each read. With full 2048-byte reads of a 5000-byte
                    // body, onProgress receives 2048, 4096 and then 5000, each time with a total
                    // of 5000.
                    while ((len = is.read(buf)) != -1) {
                        // The stop check comes after a read, so the chunk just read is dropped.
                        // The partial file stays on disk.
                        if (isStop) {
                            break;
                        }
                        fos.write(buf, 0, len);
                        sum += len;
                        downloadListener.onProgress(sum, total);
                    }
                    fos.flush();
                    //下载完成
                    if (!isStop) {
                        downloadListener.onComplete(file);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Every exception from this try reaches onError. That includes the HTTP status
                    // check, local file errors and exceptions thrown by the listener's own
                    // onProgress or onComplete.
                    downloadListener.onError(e);
                } finally {
                    // Each close has its own try, so a failure while closing the input still lets
                    // the output close.
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    public void stop() {
        isStop = true;
    }


    public interface DownloadListener {

        void onStart();

        void onProgress(long progress, long total);

        void onComplete(File file);

        void onError(Throwable throwable);

    }

}
