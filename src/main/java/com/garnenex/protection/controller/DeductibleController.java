package com.garnenex.protection.controller;

import android.content.Context;

public final class DeductibleController {
    public static DeductibleController getInstance(Context context) {
        return new DeductibleController();
    }
}
