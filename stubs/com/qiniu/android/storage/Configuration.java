// Stand-in for the Qiniu upload SDK (com.qiniu.android): upload settings. The stand-in sends each
// file in one request, so only the two timeouts (seconds) take effect.
package com.qiniu.android.storage;

import com.qiniu.android.common.FixedZone;

public class Configuration {

    final int connectTimeout;
    final int responseTimeout;

    private Configuration(Builder b) {
        connectTimeout = b.connectTimeout;
        responseTimeout = b.responseTimeout;
    }

    public static class Builder {
        private int connectTimeout = 10;
        private int responseTimeout = 60;

        public Builder chunkSize(int size) {
            return this;
        }

        public Builder putThreshhold(int size) {
            return this;
        }

        public Builder connectTimeout(int seconds) {
            connectTimeout = seconds;
            return this;
        }

        public Builder useHttps(boolean https) {
            return this;
        }

        public Builder responseTimeout(int seconds) {
            responseTimeout = seconds;
            return this;
        }

        public Builder recorder(Object recorder) {
            return this;
        }

        public Builder zone(FixedZone zone) {
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
