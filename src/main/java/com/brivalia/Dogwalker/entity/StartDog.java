/*
 * Same shape as JieDan: a code, a message and a DataBean carrying only an order uid, with getData
 * null when no data object was set.
 */
package com.brivalia.Dogwalker.entity;

public class StartDog {

    private String code;
    private String message;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String orderUid;

        public String getOrderUid() {
            return orderUid;
        }
    }
}
