package com.brivalia.Dogwalker.entity;

public class StartDog {

    private DataBean data;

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
