/*
 * Read-only profile snapshot: the outer object holds only a DataBean. That DataBean puts the
 * user's identity and icon, one dog's description, walker state, vehicle, account balance, order
 * count and gift status into a single flat set of strings. Nothing here assigns a field, so a
 * fresh instance yields null from getData and from every DataBean getter.
 */
package com.brivalia.Dogwalker.entity;

public class LoadInformation {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Owner and dog fields sit side by side in this one record, so it holds at most one dog's
     * details.
     */
    public static class DataBean {

        private String userId;
        private String userIconUrl;
        /**
         * Ages and sex are plain strings; no range or format is checked here.
         */
        private String userAge;
        private String userSex;
        private String userNickName;
        private String userName;
        private String dogWalkerState;
        private String dogIconUrl;
        private String dogName;
        private String dogAge;
        private String dogVarieties;
        private String dogCharacter;
        private String dogType;
        private String dogSex;
        private String dogNote;
        private String vehicle;
        /**
         * Balance and order count are strings too: parse them before arithmetic and expect null
         * when unset.
         */
        private String accountBalance;
        private String orderCount;
        private String giftStatus;

        public String getUserId() {
            return userId;
        }

        public String getUserIconUrl() {
            return userIconUrl;
        }

        public String getUserAge() {
            return userAge;
        }

        public String getUserSex() {
            return userSex;
        }

        public String getUserNickName() {
            return userNickName;
        }

        public String getUserName() {
            return userName;
        }

        public String getDogWalkerState() {
            return dogWalkerState;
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

        public String getDogVarieties() {
            return dogVarieties;
        }

        public String getDogCharacter() {
            return dogCharacter;
        }

        public String getDogType() {
            return dogType;
        }

        public String getDogSex() {
            return dogSex;
        }

        public String getDogNote() {
            return dogNote;
        }

        public String getVehicle() {
            return vehicle;
        }

        public String getAccountBalance() {
            return accountBalance;
        }

        public String getOrderCount() {
            return orderCount;
        }

        public String getGiftStatus() {
            return giftStatus;
        }
    }
}
