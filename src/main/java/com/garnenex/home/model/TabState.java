package com.garnenex.home.model;

/**
 * What a tab's observer is told: whether the tab is showing.
 */
public final class TabState {
    public final boolean visible;

    public TabState(boolean visible) {
        this.visible = visible;
    }
}
