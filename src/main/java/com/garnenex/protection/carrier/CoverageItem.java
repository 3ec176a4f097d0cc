package com.garnenex.protection.carrier;

import java.io.Serializable;

/**
 * An item of the coverage list: what is covered, and how.
 */
public final class CoverageItem implements Serializable {
    public final String title;
    public final String description;

    public CoverageItem(String title, String description) {
        this.title = title;
        this.description = description;
    }
}
