/*
 * Checks UDPUtil in both directions against a loopback socket that acts as the remote peer. A sent
 * datagram must arrive byte for byte. Each reply, read with receiveData, must reach the listener:
 * hex text as decoded bytes, and JSON as the string itself. The peer's address and port are passed
 * through system properties before getInstance is called.
 */
package com.ixberen.hud.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 14: UDPUtil sends a caller's datagrams to udp.host:udp.port and hands it what comes back. */
@RunWith(RobolectricTestRunner.class)
public class UDPUtilTest {
    @Test
    public void sendsDatagramsAndHandsOnHexAsBytesAndJsonAsText() throws Exception {
        try (DatagramSocket peer = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            peer.setSoTimeout(5000);
            // These are set before the first getInstance call, so that the instance is built for
            // this peer.
            System.setProperty("udp.host", "127.0.0.1");
            System.setProperty("udp.port", "" + peer.getLocalPort());
            UDPUtil udp = UDPUtil.getInstance();
            udp.sendData(new byte[]{1, 2, 3});
            DatagramPacket got = new DatagramPacket(new byte[16], 16);
            // Because of setSoTimeout this blocks for at most five seconds, so the test fails with
            // a timeout instead of hanging.
            peer.receive(got);
            assertArrayEquals(new byte[]{1, 2, 3}, Arrays.copyOf(got.getData(), got.getLength()));
            List<Object> heard = new ArrayList<>();
            udp.setOnReceiveDataListener(new UDPUtil.OnReceiveDataListener() {
                @Override
                public void onReceiveData(byte[] bytes) {
                    heard.add(bytes);
                }

                @Override
                public void onReceiveData(String content) {
                    heard.add(content);
                }
            });
            for (String answer : new String[]{"0a1bff", "{\"a\":1}"}) {
                // Replies go back to the sender address taken from the received packet, so they
                // reach UDPUtil's own socket; answer.length() equals the byte count because both
                // strings are ASCII.
                peer.send(new DatagramPacket(answer.getBytes(), answer.length(), got.getSocketAddress()));
                // Calling receiveData once per reply keeps the order fixed: heard.get(0) is the
                // hex reply and heard.get(1) is the JSON one.
                udp.receiveData();
            }
            // The text 0a1bff decodes two digits at a time to 0x0A, 0x1B and 0xFF; the last one is
            // -1 as a Java byte.
            assertArrayEquals(new byte[]{0x0A, 0x1B, (byte) 0xFF}, (byte[]) heard.get(0));
            assertEquals("{\"a\":1}", heard.get(1));
        }
    }
}
