package com.garnenex.diagnostic.ui.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * The device diagnostics screen (action com.garnenex.diagnostic.DIAGNOSTIC). Its title is its
 * manifest label.
 */
public class DiagnosticActivity extends AppCompatActivity {
}
