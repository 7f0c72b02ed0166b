/*
 * Holds one character string, given in the constructor or setter and read back through
 * getCharacter.
 */
package com.brivalia.Dogwalker.entity;

public class ChatCharacter {

    private String character;

    public ChatCharacter(String character) {
        super();
        this.character = character;
    }

    public String getCharacter() {
        return character;
    }

    public void setCharacter(String character) {
        this.character = character;
    }
}
