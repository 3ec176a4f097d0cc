package com.garnenex.troubleshooting.ui.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A link to a troubleshooting article; its screen says what happens on a tap.
 */
public class TroubleshootingArticleLinkView extends TextView {
    public TroubleshootingArticleLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
