// Stand-in for the DuoKu ad SDK's ad request (com.duoku.alone.ssp.entity.ViewEntity): type 0 banner, 1 interstitial, 4 video.
package com.duoku.alone.ssp.entity;

public class ViewEntity {
    private int type;
    private int seatId;

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setSeatId(int seatId) {
        this.seatId = seatId;
    }

    public int getSeatId() {
        return seatId;
    }
}
