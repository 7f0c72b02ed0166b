/*
 * Holds one name fixed at construction; posting one on the event bus changes the drawer's
 * displayed username.
 */
package com.brivalia.Dogwalker.entity;

public class MasterName {

    private String name;

    public MasterName(String name) {
        super();
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
