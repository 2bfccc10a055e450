// Plain stand-in for Huawei scan kit's HmsScanAnalyzerOptions (a camera scanner that cannot run
// here): which code types to look for; the stand-in scanner reads any.
package com.huawei.hms.ml.scan;

public class HmsScanAnalyzerOptions {
    public static class Creator {
        public Creator setHmsScanTypes(int type, int... moreTypes) {
            return this;
        }

        public HmsScanAnalyzerOptions create() {
            return new HmsScanAnalyzerOptions();
        }
    }
}
