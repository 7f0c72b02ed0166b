/*
 * Read-only order detail: the outer object only wraps a DataBean holding order and dog
 * identifiers, the dog's description, start time, location, phone, walker status, begin and end
 * times, cancellation reason and explanation, total cost and grade. Nothing here assigns a field,
 * so unset strings and grade read null while the status reads 0.
 */
package com.brivalia.Dogwalker.entity;

public class OrderDetail {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String orderUid;
        private String dogUid;
        private String dogIconUrl;
        private String dogName;
        private String dogAge;
        private String dogSex;
        private String dogarieties;
        private String dogCharacter;
        private String dogNote;
        private String startTime;
        private String orderLocation;
        private String phone;
        /**
         * The only primitive field; an absent value reads as 0, the same as a real status of 0.
         */
        private int dogwalkerStatus;
        /**
         * Begin and end times are plain strings; nothing here checks that they are numeric or
         * ordered.
         */
        private String beginTime;
        private String endTime;
        private String reason;
        private String cancel_explain;
        private String totalCost;
        /**
         * Grade is an untyped Object, so check its runtime type before casting.
         */
        private Object grade;

        public String getOrderUid() {
            return orderUid;
        }

        public String getDogUid() {
            return dogUid;
        }

        public String getDogIconUrl() {
            return dogIconUrl;
        }

        public String getDogName() {
            return dogName;
        }

        public String getDogAge() {
            return dogAge;
        }

        public String getDogSex() {
            return dogSex;
        }

        public String getDogarieties() {
            return dogarieties;
        }

        public String getDogCharacter() {
            return dogCharacter;
        }

        public String getDogNote() {
            return dogNote;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getOrderLocation() {
            return orderLocation;
        }

        public String getPhone() {
            return phone;
        }

        public int getDogwalkerStatus() {
            return dogwalkerStatus;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getReason() {
            return reason;
        }

        public String getCancel_explain() {
            return cancel_explain;
        }

        public String getTotalCost() {
            return totalCost;
        }

        public Object getGrade() {
            return grade;
        }
    }
}
