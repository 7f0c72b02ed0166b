/*
 * Response holder whose data object carries a single code_num string, read only through getters.
 */
package com.brivalia.Dogwalker.entity;

public class CodeNum {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String code_num;

        public String getCode_num() {
            return code_num;
        }
    }
}
