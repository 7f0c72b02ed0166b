/*
 * Read-only code and messge strings; the class never assigns them, so both start null.
 */
package com.brivalia.Dogwalker.entity;

public class GetCash {

    private String code;
    private String messge;

    public String getCode() {
        return code;
    }

    public String getMessge() {
        return messge;
    }
}
