/*
 * Event object carrying one name string; the pet screen shows it as the pet name and the owner
 * screen as the real name.
 */
package com.brivalia.Dogwalker.entity;

public class ChatName {

    private String name;

    public ChatName(String name) {
        super();
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
