package com.alibaba.mobileim.gingko.model.tribe;

/**
 * Stand-in for the OpenIM SDK: a group chat ("tribe").
 */
public class YWTribe {
    private final long tribeId;

    public YWTribe(long tribeId) {
        this.tribeId = tribeId;
    }

    public long getTribeId() {
        return tribeId;
    }
}
