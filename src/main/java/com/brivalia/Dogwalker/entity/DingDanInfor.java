/*
 * Order response holder: a code plus one data object that describes the order and its walker, with
 * read-only getters. Nothing in the class assigns the fields.
 */
package com.brivalia.Dogwalker.entity;

public class DingDanInfor {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * orderUid, dogWalkerIconUrl, dogWalkerNickname, dogWalkerVehicle and totalCost have the
         * same names as the keys PayDogwalkerActivity reads from the dingdaninfor preferences.
         */
        private String orderUid;
        private String orderStatus;
        private String dogWalkerIconUrl;
        private String dogWalkerNickname;
        private String dogWalkerVehicle;
        private String dogWalkerPhone;
        private String beginTime;
        private String startTime;
        /**
         * Times and cost are all strings, so any parsing or arithmetic is left to the code that
         * reads them.
         */
        private String totalCost;

        public String getOrderUid() {
            return orderUid;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public String getDogWalkerIconUrl() {
            return dogWalkerIconUrl;
        }

        public String getDogWalkerNickname() {
            return dogWalkerNickname;
        }

        public String getDogWalkerVehicle() {
            return dogWalkerVehicle;
        }

        public String getDogWalkerPhone() {
            return dogWalkerPhone;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getTotalCost() {
            return totalCost;
        }
    }
}
