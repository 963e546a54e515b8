/*
 * Takes include keys, exclude keys and a log type from a Builder. The arrays are shared with the
 * builder, not copied, so later edits to them show through.
 */
package com.ss.android.melrevan.miniapplog;

public final class LogConfig {
    public final String[] includeKeys;
    public final String logType;
    public final String[] excludeKeys;


    public LogConfig(final Builder builder) {
        this.includeKeys = builder.includeKeys;
        this.excludeKeys = builder.excludeKeys;
        this.logType = builder.logType;
    }

    public static final class Builder {
        public String[] includeKeys;
        public String[] excludeKeys;
        public String logType;
    }
}
