/*
 * Carries one state string fixed at construction; nothing reads it back.
 */
package com.brivalia.Dogwalker.entity;

public class DogGone {

    private String state;

    public DogGone(String state) {
        super();
        this.state = state;
    }
}
