/*
 * Event object carrying one breed string; the pet profile screen shows it in its breed label.
 */
package com.brivalia.Dogwalker.entity;

public class ChatBreed {

    private String breed;

    public ChatBreed(String breed) {
        super();
        this.breed = breed;
    }

    public String getBreed() {
        return breed;
    }
}
