/*
 * Plain holder with one String id, null until setId is called.
 */
package com.zenletia.user.model.api;

/**
 * The booking to cancel.
 */
public class CancelModel {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
