/** Replacement for com.parkingwang.keyboard.KeyboardInputController (not served): writes the pressed keys into
 *  the InputView and tells the listeners (changed on each key; completed on OK or when all 8 fields are full). */
package com.parkingwang.keyboard;

import com.parkingwang.keyboard.engine.KeyboardEngine;
import com.parkingwang.keyboard.view.InputView;

import java.util.ArrayList;
import java.util.List;

public class KeyboardInputController {
    private static final String PLATE = "[" + KeyboardEngine.PROVINCES + "][A-Z][A-Z0-9]{5,6}";
    private final InputView inputView;
    private final List<OnInputChangedListener> listeners = new ArrayList<>();
    private boolean verify = true;

    KeyboardInputController(InputView inputView) {
        this.inputView = inputView;
    }

    public KeyboardInputController addOnInputChangedListener(OnInputChangedListener listener) {
        listeners.add(listener);
        return this;
    }

    /** With verify on, a plate counts as complete only when it is well formed. */
    public KeyboardInputController setSwitchVerify(boolean verify) {
        this.verify = verify;
        return this;
    }

    /** Loads the number; 7- and 8-character (new energy) plates are both taken, so there is no type to lock. */
    public void updateNumberLockType(String number, boolean lockType) {
        inputView.updateNumber(number);
    }

    void onKey(String key) {
        String number = inputView.getNumber();
        int i = inputView.getSelectedIndex();
        if (KeyboardEngine.OK.equals(key)) {
            if (complete(number)) for (OnInputChangedListener l : listeners) l.onCompleted(number, false);
            return;
        }
        if (KeyboardEngine.DELETE.equals(key)) {
            if (number.isEmpty()) return;
            number = number.substring(0, number.length() - 1);
            inputView.updateNumber(number);
        } else {
            number = number.substring(0, i) + key + (i + 1 < number.length() ? number.substring(i + 1) : "");
            inputView.updateNumber(number);
            inputView.select(Math.min(i + 1, InputView.FIELDS - 1));
        }
        for (OnInputChangedListener l : listeners) l.onChanged(number, complete(number));
        if (number.length() == InputView.FIELDS && complete(number)) {
            for (OnInputChangedListener l : listeners) l.onCompleted(number, true);
        }
    }

    private boolean complete(String number) {
        return number.length() >= 7 && (!verify || number.matches(PLATE));
    }
}
