// Stand-in for the Kuaishou (Kwai) ad SDK com.kwad.sdk, which no registry serves.
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
    public boolean showLandscape;
    public boolean videoSoundEnable = true;

    public static class Builder {
        private final KsVideoPlayConfig c = new KsVideoPlayConfig();

        public Builder showLandscape(boolean b) { c.showLandscape = b; return this; }
        public Builder videoSoundEnable(boolean b) { c.videoSoundEnable = b; return this; }
        public KsVideoPlayConfig build() { return c; }
    }
}
