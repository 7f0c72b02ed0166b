/*
 * Response holder for a cash history list: a code, a message and entries that each carry stu,
 * add_time and amount. It has only getters; nothing in the class assigns the fields.
 */
package com.brivalia.Dogwalker.entity;

import java.util.List;

public class CashHistory {

    private String code;
    private String message;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int stu;
        private String add_time;
        /**
         * Both the amount and the time are kept as strings, not numbers.
         */
        private String amount;

        public int getStu() {
            return stu;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getAmount() {
            return amount;
        }
    }
}
