/*
 * Exposes one code string that nothing here assigns, so it starts null.
 */
package com.brivalia.Dogwalker.entity;

public class DogMasterDD {

    private String code;

    public String getCode() {
        return code;
    }
}
