/*
 * Playback flags read by IjkVideoView, held as public fields that default to false except
 * enableAudioFocus.
 */
package com.meltezo.player.base.player;

/**
 * 播放器配置，由 {@link PlayerConfigBuilder} 构建
 */
public class PlayerConfig {
    public boolean isLooping;
    public boolean savingProgress;
    public boolean usingSurfaceView;
    public boolean enableMediaCodec;
    public boolean enableCache;
    public boolean enableAudioFocus = true;

    public static class PlayerConfigBuilder {
        /**
         * Every builder call mutates this one instance, and build returns it rather than a copy,
         * so builder calls made after build still change the returned config.
         */
        private final PlayerConfig config = new PlayerConfig();

        public PlayerConfigBuilder setLooping() {
            config.isLooping = true;
            return this;
        }

        public PlayerConfigBuilder savingProgress() {
            config.savingProgress = true;
            return this;
        }

        public PlayerConfigBuilder usingSurfaceView() {
            config.usingSurfaceView = true;
            return this;
        }

        /**
         * android.media.MediaPlayer decodes with MediaCodec already; kept for the callers' chain.
         */
        public PlayerConfigBuilder enableMediaCodec() {
            config.enableMediaCodec = true;
            return this;
        }

        /**
         * android.media.MediaPlayer buffers HTTP sources itself; kept for the callers' chain.
         */
        public PlayerConfigBuilder enableCache() {
            config.enableCache = true;
            return this;
        }

        /**
         * The only switch that turns a default-on flag off.
         */
        public PlayerConfigBuilder disableAudioFocus() {
            config.enableAudioFocus = false;
            return this;
        }

        public PlayerConfig build() {
            return config;
        }
    }
}
