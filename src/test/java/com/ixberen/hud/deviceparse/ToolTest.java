/*
 * Checks byte by byte the frames Tool builds for the HUD. It covers the CRC-16 that addCRC16
 * writes and checkCRC16 verifies, the sn header from settingCommand and commandAddSnMore, and the
 * time frame from setTimeCommand, whose date and seconds fields are decoded back and compared with
 * the clock.
 */
package com.ixberen.hud.deviceparse;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;

/** The frames the app writes to the HUD: CRC-16, the sn header and the link's commands, with known bytes. */
public class ToolTest {
    /**
     * Turns hex text into bytes, two digits per byte, after spaces are removed; with an odd digit
     * count the last digit is dropped by the length / 2.
     */
    static byte[] hex(String s) {
        s = s.replace(" ", "");
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    @Test
    public void crcIsReflectedA001FromZeroLowByteFirst() {
        // 0xBB3D is the well-known check value of this CRC for the ASCII digits 1 to 9.
        assertEquals(0xBB3D, CRC16Util.CRC16_IBM("123456789".getBytes()));
        // The input already ends in two zero bytes and the result keeps its nine-byte length, so
        // addCRC16 overwrites the last two bytes with the checksum rather than appending.
        byte[] frame = Tool.addCRC16(hex("40000018 000401 0000"));
        assertArrayEquals(hex("40000018 000401 8464"), frame);
        assertTrue(Tool.checkCRC16(frame));
        // Changing one payload byte from 1 to 2 must make the stored checksum stop matching.
        frame[6] = 2;
        assertFalse(Tool.checkCRC16(frame));
    }

    @Test
    public void hexTextTakesTheGivenSeparatorBetweenBytes() {
        byte[] b = {0x0A, (byte) 0xFF, 0x30};
        assertEquals("0A FF 30", Tool.convertHex(b, " "));
        assertEquals("0A,FF,30", Tool.convertHex(b, ","));
        assertEquals("0aff30", Tool.convertHex(b));
    }

    @Test
    public void headerSpreadsTheSnAndLenOverFourBytes() {
        assertArrayEquals(hex("4000001800a502bdf5"), Tool.settingCommand(32, 2));
        assertArrayEquals(hex("f0ac681c00a50134aa"), Tool.settingCommand(0x2345678, 1));
        byte[] more = Tool.commandAddSnMore(32, new byte[40]);
        // The 40 payload bytes grow by 7: the five header bytes checked next, plus the two CRC
        // bytes that checkCRC16 then accepts.
        assertEquals(47, more.length);
        assertArrayEquals(hex("400000f809"), Arrays.copyOf(more, 5));
        assertTrue(Tool.checkCRC16(more));
    }

    @Test
    public void timeCommandCarriesUtcDateAndSecondsOfDay() {
        byte[] f = Tool.setTimeCommand(32);
        assertArrayEquals(hex("40000040 0011f0"), Arrays.copyOf(f, 7));
        assertTrue(Tool.checkCRC16(f));
        Calendar sent = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        sent.clear();
        // The day is in the low 5 bits of byte 10. The month is byte 10's top 3 bits with bit 0 of
        // byte 11 as a fourth bit, minus 1 because Calendar months start at 0. The year past 2000
        // is in byte 11's upper 7 bits.
        sent.set(2000 + ((f[11] & 0xff) >> 1), ((f[10] & 0xff) >> 5 | (f[11] & 1) << 3) - 1, f[10] & 0x1f);
        // Seconds since UTC midnight take 17 bits: bytes 7 and 8 little-endian plus bit 0 of byte
        // 9, which is enough for 86399.
        sent.add(Calendar.SECOND, (f[7] & 0xff) | (f[8] & 0xff) << 8 | (f[9] & 1) << 16);
        assertEquals(System.currentTimeMillis(), sent.getTimeInMillis(), 3000);
    }
}
