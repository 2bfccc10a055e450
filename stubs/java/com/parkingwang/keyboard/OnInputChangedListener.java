/** Replacement for com.parkingwang.keyboard.OnInputChangedListener (not served): hears plate input changes. */
package com.parkingwang.keyboard;

public interface OnInputChangedListener {
    void onChanged(String number, boolean isCompleted);

    void onCompleted(String number, boolean isAutoCompleted);
}
