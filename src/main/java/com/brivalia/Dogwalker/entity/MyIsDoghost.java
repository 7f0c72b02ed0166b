/*
 * Read-only response with a code and a list of DataBean rows, each holding an order uid, total
 * cost, start time and status, all as strings. getData returns null, not an empty list, when
 * nothing was set, so check it before iterating.
 */
package com.brivalia.Dogwalker.entity;

import java.util.List;

public class MyIsDoghost {

    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String order_uid;
        private String totalcost;
        private String start_time;
        private String status;

        public String getOrder_uid() {
            return order_uid;
        }

        public String getTotalcost() {
            return totalcost;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getStatus() {
            return status;
        }
    }
}
