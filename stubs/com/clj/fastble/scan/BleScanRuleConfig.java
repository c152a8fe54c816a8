// Stand-in for FastBle's BleScanRuleConfig: which names a scan accepts, autoConnect and the scan timeout.
package com.clj.fastble.scan;

public class BleScanRuleConfig {
    private String[] deviceNames = new String[0];
    private boolean fuzzy;
    private boolean autoConnect;
    private long scanTimeOut = 10000;

    /** True when the name equals one of the names, or contains one when fuzzy. */
    public boolean matches(String name) {
        // With no names set, nothing matches here, so a scan can only end by its timeout. FastBle
        // instead accepts any device when no name filter is set.
        for (String n : deviceNames) {
            if (name != null && (fuzzy ? name.contains(n) : name.equals(n))) return true;
        }
        return false;
    }

    public boolean isAutoConnect() {
        return autoConnect;
    }

    public long getScanTimeOut() {
        return scanTimeOut;
    }

    public static class Builder {
        private final BleScanRuleConfig config = new BleScanRuleConfig();

        public Builder setDeviceName(boolean fuzzy, String... names) {
            config.fuzzy = fuzzy;
            config.deviceNames = names;
            return this;
        }

        public Builder setAutoConnect(boolean autoConnect) {
            config.autoConnect = autoConnect;
            return this;
        }

        public Builder setScanTimeOut(long scanTimeOut) {
            config.scanTimeOut = scanTimeOut;
            return this;
        }

        public BleScanRuleConfig build() {
            return config;
        }
    }
}
