/*
 * Message holding a nickname and two ids. All three are set once in the constructor and read back
 * only through getters.
 */
package com.mibevio.ahu.act.event;

public class CmtObjChangeEvent {
    private String objNick;
    private long objId;
    private long objCid;

    public CmtObjChangeEvent(String objNick, long objId, long objCid) {
        this.objNick = objNick;
        this.objId = objId;
        this.objCid = objCid;
    }

    public String getObjNick() {
        return objNick;
    }

    public long getObjId() {
        return objId;
    }

    public long getObjCid() {
        return objCid;
    }
}
