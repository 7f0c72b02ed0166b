/*
 * Read-only holder for a message and a list of DataBean rows, each giving an order uid, dog name,
 * dog head image address, start time and coordinates. getData returns null, not an empty list,
 * when no list was set.
 */
package com.brivalia.Dogwalker.entity;

import java.util.List;

public class GetNearMenu {

    private String message;
    private List<DataBean> data;

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String order_uid;
        private String dog_name;
        private String dog_headimgurl;
        private String start_time;
        /**
         * Coordinates are strings, so parse them before using them as numbers.
         */
        private String longitude;
        private String latitude;

        public String getOrder_uid() {
            return order_uid;
        }

        public String getDog_name() {
            return dog_name;
        }

        public String getDog_headimgurl() {
            return dog_headimgurl;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getLatitude() {
            return latitude;
        }
    }
}
