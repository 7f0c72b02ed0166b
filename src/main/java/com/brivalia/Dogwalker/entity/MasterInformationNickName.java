/*
 * Read-only wrapper whose DataBean carries only a user nickname; either level reads null when
 * unset.
 */
package com.brivalia.Dogwalker.entity;

public class MasterInformationNickName {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String userNickName;

        public String getUserNickName() {
            return userNickName;
        }
    }
}
