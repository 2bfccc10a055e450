/*
 * Computes a 16-bit CRC over the whole array, starting from zero and shifting right with the
 * reflected polynomial 0xA001; an empty array yields 0.
 */
package com.ixberen.hud.deviceparse;

public class CRC16Util {
    public static int CRC16_IBM(byte[] pAddr) {
        int Crc = 0x0000;
        int sizeLength = pAddr.length;
        for (int i = 0; i < sizeLength; i++) {
            Crc ^= (pAddr[i] & 0xFF);
            for (int j = 0; j < 8; j++) {
                if ((Crc & 0x01) != 0) {
                    Crc = (Crc >> 1) ^ 0xA001;
                } else {
                    Crc = (Crc >> 1);
                }
            }
        }
        return Crc;
    }
}
