package com.brivalia.Dogwalker.entity;

public class ChatCharacter {

    private String character;

    public ChatCharacter(String character) {
        super();
        this.character = character;
    }

    /**
     * getBreed and setBreed read and write the character field.
     */
    public String getBreed() {
        return character;
    }

    public void setBreed(String character) {
        this.character = character;
    }
}
