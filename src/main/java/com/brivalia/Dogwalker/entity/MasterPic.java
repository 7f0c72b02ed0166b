/*
 * Holds one picture address; posting it on the event bus makes the drawer fetch that image.
 */
package com.brivalia.Dogwalker.entity;

public class MasterPic {

    private String pic;

    public MasterPic(String pic) {
        super();
        this.pic = pic;
    }

    public String getPic() {
        return pic;
    }
}
