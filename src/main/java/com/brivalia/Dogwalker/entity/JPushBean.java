/*
 * Carries the three integers PushReceiver reads from a push extra's pushType, status and
 * pushObject keys; it is filled field by field before being posted on EventBus, and each field is
 * 0 until set.
 */
package com.brivalia.Dogwalker.entity;

public class JPushBean {

    private int pushType;

    private int pushObject;

    private int status;

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public int getpushObject() {
        return pushObject;
    }

    public void setpushObject(int pushObject) {
        this.pushObject = pushObject;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


}
