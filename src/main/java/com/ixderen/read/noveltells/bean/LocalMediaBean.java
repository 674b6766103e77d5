package com.ixderen.read.noveltells.bean;

/** A picture picked by the user (its data URL or path). */
public class LocalMediaBean {

    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
