/*
 * Process-wide UDP endpoint bound to local port 7071. It sends datagrams to the host and port
 * taken from the udp.host and udp.port system properties, or their defaults. receiveData waits up
 * to two seconds for one datagram in a single reused 1024-byte packet and decodes it as a String.
 * If Common.isGoodJson accepts the text it goes to the listener as text, otherwise as bytes parsed
 * from hex.
 */
package com.ixberen.hud.util;

import com.orhanobut.logger.Logger;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

public class UDPUtil {

    private static final String SEND_HOST = System.getProperty("udp.host", "relay.example");
    private static final int SEND_PORT = 7071;

    private static final int BUFFER_LENGTH = 1024;
    private final byte[] receiveByte = new byte[BUFFER_LENGTH];
    private DatagramPacket receive;
    private DatagramSocket client;

    private UDPUtil() {
        initUDP();
    }

    private void initUDP(){
        if (client == null) {
            try {
                // The socket listens on the same port number used as the default destination port.
                // If binding fails, client stays null and the next send or receive retries.
                client = new DatagramSocket(SEND_PORT);
                receive = new DatagramPacket(receiveByte, BUFFER_LENGTH);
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
            // The port property is read on every send, so changing it takes effect without
            // recreating the socket.
            DatagramPacket send = new DatagramPacket(message, message.length, inetAddress, Integer.getInteger("udp.port", SEND_PORT));
            client.send(send);
            Logger.d("udp发送数据："+Common.bytesToHexString(message));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void receiveData() {
        if (client == null) {
            initUDP();
        }
        try {
            // A timeout or any other receive error returns silently with nothing delivered.
            client.setSoTimeout(2000);
            client.receive(receive);
        } catch (Exception e) {
            return;
        }

        if (receive == null || receive.getLength() == 0) {
            // An empty datagram shrinks the length to 0 too; it is reset as below.
            if (receive != null) {
                receive.setLength(BUFFER_LENGTH);
            }
            return;
        }

        // Bytes are decoded with the platform default charset.
        String content = new String(receive.getData(),0,receive.getLength());
        if (onReceiveDataListener != null) {
            if(Common.isGoodJson(content)){
                onReceiveDataListener.onReceiveData(content);
            }else{
                onReceiveDataListener.onReceiveData(Common.hexStringToByte(content.toUpperCase()));
            }
        }

        if (receive != null) {
            // receive() shrinks the packet length to the size of the last datagram, so it is reset
            // here; otherwise the next datagram would be cut to that size.
            receive.setLength(BUFFER_LENGTH);
        }
    }


    /**
     * Copies count bytes starting at begin into a new array. A range outside src makes
     * System.arraycopy throw.
     */
    public byte[] subBytes(byte[] src, int begin, int count){
        byte[] ret = new byte[count];
        System.arraycopy(src,begin,ret,0,count);
        return ret;
    }

    private OnReceiveDataListener onReceiveDataListener;

    public void setOnReceiveDataListener(OnReceiveDataListener onReceiveDataListener) {
        this.onReceiveDataListener = onReceiveDataListener;
    }

    public interface OnReceiveDataListener {
        void onReceiveData(byte[] bytes);

        void onReceiveData(String content);
    }

    public static UDPUtil getInstance(){
        return Holder.INSTANCE;
    }

    /**
     * The holder class defers building the singleton, and so binding the socket, until the first
     * getInstance call.
     */
    private static class Holder {
        private static final UDPUtil INSTANCE = new UDPUtil();
    }
}
