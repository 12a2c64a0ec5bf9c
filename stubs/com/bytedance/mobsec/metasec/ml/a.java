// Stand-in for ByteDance MetaSec's MSConfig and its Builder (obfuscated names kept; the SDK is not on any registry).
package com.bytedance.mobsec.metasec.ml;

public final class a {
    final String appId;
    final String license;
    final String deviceId;
    final int clientType;
    final String channel;
    final String appCode;
    final String configKey;

    private a(a_2 builder) {
        appId = builder.appId;
        license = builder.license;
        deviceId = builder.deviceId;
        clientType = builder.clientType;
        channel = builder.channel;
        appCode = builder.appCode;
        configKey = builder.configKey;
    }

    public static final class a_2 {
        private final String appId;
        private final String license;
        private String deviceId;
        private int clientType;
        private String channel;
        private String appCode;
        private String configKey;

        public a_2(String appId, String license) {
            this.appId = appId;
            this.license = license;
        }

        /** Device id. */
        public a_2 c(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        /** Channel. */
        public a_2 d(String channel) {
            this.channel = channel;
            return this;
        }

        /** Client type. */
        public a_2 e(int clientType) {
            this.clientType = clientType;
            return this;
        }

        /** Config key. */
        public a_2 f(String configKey) {
            this.configKey = configKey;
            return this;
        }

        /** App code. */
        public a_2 g(String appCode) {
            this.appCode = appCode;
            return this;
        }

        public a h() {
            return new a(this);
        }
    }
}
