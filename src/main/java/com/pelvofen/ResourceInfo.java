package com.pelvofen;

/**
 * A built-in picture: its drawable resource id and the name shown for it.
 */
public class ResourceInfo {

    private final int resourceId;
    private final String name;

    public ResourceInfo(int resourceId, String name) {
        this.resourceId = resourceId;
        this.name = name;
    }

    public int getResourceId() {
        return resourceId;
    }

    public String getName() {
        return name;
    }
}
