/*
 * Carries one int position fixed at construction; no getter reads it back.
 */
package com.brivalia.Dogwalker.entity;

public class NearbyItem {

    private int position;

    public NearbyItem(int position) {
        super();
        this.position = position;
    }
}
