// Stand-in for ByteDance AppLog's InitConfig (obfuscated names kept; the SDK is not on any registry).
package com.bytedance.applog;

public class k {
    /** The SDK's logger: gets each message and its error. */
    public interface a {
        void log(String message, Throwable error);
    }

    final String appId;
    final String channel;
    int uriConfig;
    a logger;
    boolean autoStart;

    public k(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    /** Which report servers to use (0: the default ones). */
    public void b0(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void Z(a logger) {
        this.logger = logger;
    }

    /** Starts device registration as soon as init runs. */
    public void Y(boolean autoStart) {
        this.autoStart = autoStart;
    }
}
