package com.garnenex.protection.controller;

import android.content.Context;

public final class PolicyDocumentLoader {
    public static PolicyDocumentLoader getInstance(Context context) {
        return new PolicyDocumentLoader();
    }
}
