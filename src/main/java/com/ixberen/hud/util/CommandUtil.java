/*
 * Holds one shared, bounded queue of outgoing navigation commands. Producers add CommandBean
 * objects with a short timed wait, and a consumer drains them with a non-blocking poll. Each bean
 * carries a type code, the raw command bytes, an optional sn and a resend flag.
 */
package com.ixberen.hud.util;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import lombok.Data;

public class CommandUtil {

    /**
     * Static and shared by all callers. It holds at most 1024 commands, and concurrent producers
     * and consumers can use it at the same time.
     */
    public static ArrayBlockingQueue<CommandBean> naviCommands = new ArrayBlockingQueue<>(1024);


    /**
     * If the queue stays full for 100 ms, offer gives up and the command is dropped. The result is
     * not checked. An interrupt while waiting drops the command too, and stays set on the thread.
     */
    public static void putNaviCommand(CommandBean commandBean) {
        try {
            naviCommands.offer(commandBean, 100, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Non-blocking: returns null at once when the queue is empty.
     */
    public static CommandBean pollNaviCommand() {
        return naviCommands.poll();
    }

    public static void clearNaviCommand() {
        naviCommands.clear();
    }

    @Data
    public static class CommandBean {
        public static final int TYPE_DIS = 0;
        public static final int TYPE_ROAD = 1;
        public static final int TYPE_CAMERA = 2;
        public static final int TYPE_E_DOG = 3;
        public static final int TYPE_LIMIT = 4;
        public static final int TYPE_END = 5;
        public static final int TYPE_START = 6;
        public static final int TYPE_ROAD_BUCHONG = 7;
        public static final int TYPE_SETTING = 8;
        public static final int TYPE_COMMON = 9;
        private int type;
        private byte[] command;
        private int sn;
        private boolean isResend = false;

        /**
         * With this constructor, sn keeps its default value of 0.
         */
        public CommandBean(int type, byte[] command) {
            this.type = type;
            this.command = command;
        }

        public CommandBean(int type, byte[] command, int sn) {
            this.type = type;
            this.command = command;
            this.sn = sn;
        }
    }
}
