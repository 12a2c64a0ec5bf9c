// Stand-in for the vivo mobile ad SDK com.vivo.mobilead, which no registry serves.
package com.vivo.mobilead.unified.base;

public class AdParams {
    private String positionId;
    private int floorPrice = -1;

    public String getPositionId() {
        return positionId;
    }

    public int getFloorPrice() {
        return floorPrice;
    }

    public static class Builder {
        private final AdParams p = new AdParams();

        public Builder(String positionId) {
            p.positionId = positionId;
        }

        /** The floor price (fen) the request carries; the loaded ad reports it as its price. */
        public Builder setFloorPrice(int price) { p.floorPrice = price; return this; }
        public AdParams build() { return p; }
    }
}
