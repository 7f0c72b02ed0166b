/*
 * Response holder for a list of complaints: a message plus entries that each hold content text and
 * add_time, exposed only through getters.
 */
package com.brivalia.Dogwalker.entity;

import java.util.List;

public class Complain {

    private String message;
    private List<DataBean> data;

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String content;
        private String add_time;

        public String getContent() {
            return content;
        }

        public String getAdd_time() {
            return add_time;
        }
    }
}
