package com.garnenex.verify.request;

import android.support.v7.app.AppCompatActivity;

public class VerificationRequestActivity extends AppCompatActivity {
}
