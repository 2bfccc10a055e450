/*
 * One-shot timer. startMyThread starts a background thread that sleeps for the configured
 * milliseconds and, if still current and not interrupted, posts CLOSE to a main-looper handler.
 * The handler then stops the thread and queues a command built from Tool.setEDogCommand(0,0,0).
 * Starting again first interrupts any running timer, which ends that timer's sleep without
 * posting.
 */
package com.ixberen.hud.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixberen.hud.deviceparse.Tool;

public class TimerUtil {
    private Thread thread;
    private long time;

    private static final int CLOSE = 10;
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            //到时后停止线程并发送关闭命令
            super.handleMessage(msg);
            switch (msg.what){
                case CLOSE:
                    stopMyThread();
                    CommandUtil.putNaviCommand(new CommandUtil.CommandBean(CommandUtil.CommandBean.TYPE_COMMON, Tool.setEDogCommand(0,0,0)));
                    break;
            }
        }
    };

    public TimerUtil(long time) {

        this.time = time;
    }

    public void startMyThread(){
        //开启线程
        if(time>0){
            stopMyThread();
            thread = new Thread(new MyThread());
            thread.start();
        }
    }

    public void stopMyThread(){
        if(thread !=null && thread.isAlive()){
            thread.interrupt();
        }
    }

    public class MyThread implements Runnable{
        @Override
        public void run() {

            try {
                Thread.sleep(time);
                // This checks the shared field, which a later startMyThread may have pointed at a
                // newer thread.
                if(thread!=null && !thread.isInterrupted()){
                    Message message = new Message();
                    message.what = CLOSE;
                    handler.sendMessage(message);//通知主线程
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }


}
