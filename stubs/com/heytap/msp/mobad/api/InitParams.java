// Stand-in for the OPPO (HeyTap) mobile ad SDK com.heytap.msp.mobad.api, which no registry serves.
package com.heytap.msp.mobad.api;

public class InitParams {
    public boolean debug;

    public static class Builder {
        private final InitParams p = new InitParams();

        public Builder setDebug(boolean debug) { p.debug = debug; return this; }
        public InitParams build() { return p; }
    }
}
