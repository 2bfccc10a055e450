/*
 * Send-only UDP singleton bound to local port 7070. Each sendData forwards a byte array to the
 * host and port taken from the udp2.host and udp2.port system properties, or their defaults, and
 * logs it as hex.
 */
package com.ixberen.hud.util;

import com.orhanobut.logger.Logger;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

public class UDPUtil2 {

    private static final String SEND_HOST = System.getProperty("udp2.host", "relay.example");
    private static final int SEND_PORT = 7070;

    private DatagramSocket client;

    private UDPUtil2() {
        initUDP();
    }

    private void initUDP(){
        if (client == null) {
            try {
                // On a bind failure client stays null, and sendData retries creating it on its
                // next call.
                client = new DatagramSocket(SEND_PORT);
            } catch (SocketException e) {
                e.printStackTrace();
            }
        }
    }

    public void sendData(final byte[] message) {
        if (client == null) {
            initUDP();
        }

        try {
            InetAddress inetAddress = InetAddress.getByName(SEND_HOST);
            DatagramPacket send = new DatagramPacket(message, message.length, inetAddress, Integer.getInteger("udp2.port", SEND_PORT));
            client.send(send);
            Logger.d("udp转发数据："+Common.bytesToHexString(message));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static UDPUtil2 getInstance(){
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final UDPUtil2 INSTANCE = new UDPUtil2();
    }
}
