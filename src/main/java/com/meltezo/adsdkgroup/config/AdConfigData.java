/*
 * Holds the SDK's remote configuration as one eagerly created, process-wide instance; callers read
 * and change the shared Config through getInstance().getConfig().
 */
package com.meltezo.adsdkgroup.config;

/**
 * SDK 的远程配置
 */
public class AdConfigData {
    private static final AdConfigData instance = new AdConfigData();
    private final Config config = new Config();

    public static class Config {
        /**
         * 去重记录的请求id上限
         */
        public int maxrSetNum = 200;
    }

    public static AdConfigData getInstance() {
        return instance;
    }

    public Config getConfig() {
        return config;
    }
}
