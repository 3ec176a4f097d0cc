package com.garnenex.base.ui.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A text field that shows an error status under its text.
 */
public class StatusEditText extends EditText {
    public StatusEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStatusToDefault() {
        setError(null);
    }

    public void setStatusToError(String message) {
        setError(message);
    }
}
