/*
 * Read-only response with a code and a DataBean holding a reason and a cancel_explain string;
 * getData is null when no data object was set.
 */
package com.brivalia.Dogwalker.entity;

public class QuXiao {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String reason;
        private String cancel_explain;

        public String getReason() {
            return reason;
        }

        public String getCancel_explain() {
            return cancel_explain;
        }
    }
}
