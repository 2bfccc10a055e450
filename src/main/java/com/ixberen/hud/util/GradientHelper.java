/*
 * Maps a speed to an opaque colour by interpolating each RGB channel linearly, from startColor at
 * speed 0 to endColor at totalSpeed. Speeds above totalSpeed are clamped to endColor.
 */
package com.ixberen.hud.util;

import android.graphics.Color;

public class GradientHelper {
    /**
     * Neither colour has an alpha byte. Color.red and its siblings read only their own channel
     * bits, and Color.argb then adds alpha 255.
     */
    static int startColor = 0x61caff;
    static int endColor = 0xff61ab;
    static int totalSpeed = 90;

    public static int getGradient(int speed) {
        int red, green, blue;
        int start_red = Color.red(startColor);
        int start_green = Color.green(startColor);
        int start_blue = Color.blue(startColor);
        int end_red = Color.red(endColor);
        int end_green = Color.green(endColor);
        int end_blue = Color.blue(endColor);
        int length_red = end_red - start_red;
        int length_green = end_green - start_green;
        int length_blue = end_blue - start_blue;
        // Integer division truncates toward zero. At speed 45, red is 97 + 158*45/90 = 176, green
        // is 202 + (-105*45)/90 = 150, and blue is 255 + (-84*45)/90 = 213. Only speeds above 90
        // are clamped; negative speeds are not.
        if (speed <= totalSpeed) {
            red = start_red + (length_red * speed) / totalSpeed;
            green = start_green + (length_green * speed) / totalSpeed;
            blue = start_blue + (length_blue * speed) / totalSpeed;
        } else {
            // start + length * 90 / 90 equals the end channel exactly, so this branch returns
            // endColor with full alpha.
            red = start_red + (length_red * totalSpeed) / totalSpeed;
            green = start_green + (length_green * totalSpeed) / totalSpeed;
            blue = start_blue + (length_blue * totalSpeed) / totalSpeed;
        }
        return Color.argb(255, red, green, blue);
    }

}
