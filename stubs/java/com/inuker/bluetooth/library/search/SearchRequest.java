/* Replacement for com.inuker.bluetooth (not served): a BLE scan of a given length, run a given number of times. */
package com.inuker.bluetooth.library.search;

public class SearchRequest {
    private int duration;

    public int getDuration() {
        return duration;
    }

    public static class Builder {
        private final SearchRequest request = new SearchRequest();

        public Builder searchBluetoothLeDevice(int duration, int times) {
            request.duration += duration * times;
            return this;
        }

        public SearchRequest build() {
            return request;
        }
    }
}
