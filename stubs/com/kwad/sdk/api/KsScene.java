// Stand-in for the Kuaishou (Kwai) ad SDK com.kwad.sdk, which no registry serves.
package com.kwad.sdk.api;

/** A load request: the position id and how many ads. */
public class KsScene {
    long posId;
    int adNum = 1;
    int bidFloor = -1;

    public long getPosId() {
        return posId;
    }

    public static class Builder {
        private final KsScene s = new KsScene();

        public Builder(long posId) {
            s.posId = posId;
        }

        public Builder adNum(int num) { s.adNum = num; return this; }
        /** The floor price (fen) the request carries; the loaded ads report it as their eCPM. */
        public Builder setBidFloor(int price) { s.bidFloor = price; return this; }
        public KsScene build() { return s; }
    }
}
