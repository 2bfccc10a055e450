/* Replacement for com.inuker.bluetooth (not served): connect options; a connect to an absent device
 * fails after the timeout, once per try. */
package com.inuker.bluetooth.library.connect.options;

public class BleConnectOptions {
    private int connectRetry;
    private int connectTimeout;

    public int getFailDelay() {
        return connectTimeout * (connectRetry + 1);
    }

    public static class Builder {
        private final BleConnectOptions options = new BleConnectOptions();

        public Builder setConnectRetry(int retry) {
            options.connectRetry = retry;
            return this;
        }

        public Builder setConnectTimeout(int timeout) {
            options.connectTimeout = timeout;
            return this;
        }

        /** Services are known at once on the stand-in link, so discovery never retries. */
        public Builder setServiceDiscoverRetry(int retry) {
            return this;
        }

        public Builder setServiceDiscoverTimeout(int timeout) {
            return this;
        }

        public BleConnectOptions build() {
            return options;
        }
    }
}
