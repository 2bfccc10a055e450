/** Replacement for com.parkingwang.keyboard.engine.KeyboardEngine (not served): the keys offered for each
 *  field of a licence plate (province, letter, letters and digits) plus delete and OK. */
package com.parkingwang.keyboard.engine;

import java.util.ArrayList;
import java.util.List;

public class KeyboardEngine {
    public static final String PROVINCES = "京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼";
    public static final String LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ";
    public static final String DIGITS = "0123456789";
    public static final String DELETE = "删除", OK = "确定";
    private boolean hideOKKey = true;

    public void setHideOKKey(boolean hide) {
        hideOKKey = hide;
    }

    public List<String> keys(int fieldIndex) {
        String chars = fieldIndex == 0 ? PROVINCES : fieldIndex == 1 ? LETTERS : DIGITS + LETTERS;
        List<String> keys = new ArrayList<>();
        for (char c : chars.toCharArray()) keys.add(String.valueOf(c));
        keys.add(DELETE);
        if (!hideOKKey) keys.add(OK);
        return keys;
    }
}
