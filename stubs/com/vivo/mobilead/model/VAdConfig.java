// Stand-in for the vivo mobile ad SDK com.vivo.mobilead, which no registry serves.
package com.vivo.mobilead.model;

public class VAdConfig {
    public String mediaId;
    public boolean debug;
    public VCustomController customController;

    public static class Builder {
        private final VAdConfig c = new VAdConfig();

        public Builder setMediaId(String mediaId) { c.mediaId = mediaId; return this; }
        public Builder setDebug(boolean debug) { c.debug = debug; return this; }
        public Builder setCustomController(VCustomController controller) { c.customController = controller; return this; }
        public VAdConfig build() { return c; }
    }
}
