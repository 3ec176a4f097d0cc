/*
 * Holds a version's display name and its numeric code, both fixed at construction and only read
 * afterwards through the getters.
 */
package com.garnenex.base.data.model;

/**
 * The installed version of the app.
 */
public final class VersionInfo {
    private final String name;
    private final long code;

    public VersionInfo(String name, long code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public long getCode() {
        return code;
    }
}
