/*
 * Downloads a data file for one device, splits it into frames at each 0xb5 0x62 byte pair, and
 * queues the frames one at a time as TYPE_COMMON navigation commands. When the download completes,
 * the listener calls parse, which builds the frame list and sends the first frame. Each later send
 * call moves index one frame ahead. commands and index are shared between the download callback
 * thread and the callers of send, stop and isComplete, so those methods are synchronized.
 * isComplete reports true both when every frame has gone out and when nothing has been parsed yet.
 */
package com.ixberen.hud.util;

import com.blankj.utilcode.util.Utils;
import com.orhanobut.logger.Logger;
import com.ixberen.hud.deviceparse.Tool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GPSUtilHide {
    /**
     * Ends with a separator, so DownloadManager's File(path, name) resolves to gps.ubx inside the
     * app's external files directory.
     */
    private final String downloadPath = Utils.getApp().getExternalFilesDir(null) + File.separator;
    private final DownloadManager downloadManager;
    private final int sn;
    /**
     * Null until a download has been parsed, and null again after stop. Each inner list holds one
     * frame.
     */
    private List<List<Byte>> commands;

    /**
     * Index of the last frame sent. parse sets it to -1 so that the first send picks frame 0.
     */
    private int index;

    public GPSUtilHide(int sn) {
        this.sn = sn;
        // Only onComplete acts. A failed or stopped download leaves commands null, and isComplete
        // treats that as finished.
        DownloadManager.DownloadListener downloadListener = new DownloadManager.DownloadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(long progress, long total) {

            }

            @Override
            public void onComplete(File file) {
                parse(file);
            }

            @Override
            public void onError(Throwable throwable) {
            }
        };
        downloadManager = new DownloadManager(downloadListener);
    }

    public void startDownload() {
        // The hud.gps system property can override the URL. The file is always saved as gps.ubx,
        // replacing the previous one.
        downloadManager.startDown(System.getProperty("hud.gps", "https://wx.vendor.example/app/aicar/device/GetOnlineData"), downloadPath, "gps.ubx");
    }

    private void parse(File file) {
        try {
            byte[] datas = readLocalFile(file);

            //计算出commands
            parse(datas);
        } catch (IOException e) {
            e.printStackTrace();
        }


    }


    /**
     * For example, the bytes 01 b5 62 0a b5 62 give three frames: [01], [b5 62 0a] and [b5 62].
     * Bytes before the first marker form their own frame. A 0xb5 not followed by 0x62, including
     * one in the last position, stays inside the current frame.
     */
    private synchronized void parse(byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }
        // A fresh list replaces any earlier one, so a repeated download starts again from the
        // first frame.
        commands = new ArrayList<>();
        int i = 0;
        List<Byte> temp = new ArrayList<>();
        while (i < data.length) {
            if (data[i] == (byte) 0xb5 && i + 1 < data.length && data[i + 1] == (byte) 0x62) {
                if (!temp.isEmpty()) {
                    commands.add(temp);
                    temp = new ArrayList<>();
                }
                //表示新一组
                temp.add(data[i]);
                i++;
                temp.add(data[i]);
            } else {
                temp.add(data[i]);
            }
            i++;
        }

        if (!temp.isEmpty()) {
            commands.add(temp);
        }
        index = -1;


        Logger.t("assistassist").d("传输开始");

        // Sends frame 0 right away. Later frames wait for calls to send.
        send();
    }

    public synchronized void stop() {
        if (commands != null) {
            commands.clear();
            commands = null;
        }
    }


    public synchronized void send() {
        if (commands == null || commands.isEmpty()) {
            return;
        }
        // The index advances before the bounds check. After the last frame, index stays at
        // commands.size(), and later calls only log completion again.
        index++;
        if (index >= commands.size()) {
            //任务完成
            Logger.t("assistassist").d("传输完成");
            return;
        }

        Logger.t("assistassist").d("传输中：" + index + "/" + commands.size());

        byte[] command = arrayToBytes(commands.get(index));
        // Tool.commandAddSnMore applies the sn after the two prefix bytes are added. The bean
        // itself is built without an sn, so its sn field stays 0.
        command = Tool.commandAddSnMore(sn, command);
        CommandUtil.putNaviCommand(new CommandUtil.CommandBean(CommandUtil.CommandBean.TYPE_COMMON, command));


    }

    public synchronized boolean isComplete() {

        if (commands == null || commands.isEmpty()) {
            return true;
        }

        // True once the last frame has been sent. With 3 frames this happens when index reaches 2,
        // because 2 + 1 >= 3.
        if (index + 1 >= commands.size()) {
            //任务完成
            Logger.t("assistassist").d("传输完成");
            return true;
        }
        return false;
    }


    /**
     * For example, a 3-byte frame becomes 5 bytes: 0x06, then 0x00, then the frame's bytes. A null
     * or empty list gives an empty array without the prefix.
     */
    private byte[] arrayToBytes(List<Byte> bytes) {
        //添加蓝牙包头2个byte 1byte命令号、1byte读写
        if (bytes == null || bytes.isEmpty()) {
            return new byte[0];
        }

        byte[] result = new byte[bytes.size() + 2];
        result[0] = 0x06;
        result[1] = 0x00;

        for (int i = 0; i < bytes.size(); i++) {
            result[i + 2] = bytes.get(i);
        }
        return result;
    }

    private byte[] readLocalFile(File file) throws IOException {
        InputStream inputStream = new FileInputStream(file);

        byte[] bytes = toByteArray(inputStream);
        inputStream.close();
        return bytes;
    }


    private byte[] toByteArray(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] bytes = new byte[4096];
        int n = 0;
        while ((n = inputStream.read(bytes)) != -1) {
            byteArrayOutputStream.write(bytes, 0, n);
        }
        return byteArrayOutputStream.toByteArray();
    }
}
