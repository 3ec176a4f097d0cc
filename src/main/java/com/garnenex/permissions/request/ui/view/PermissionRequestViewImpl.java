package com.garnenex.permissions.request.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows why a denied permission is needed: the rationale state, whose button requests it again,
 * or the required state, whose button opens the app settings. Subclasses supply the texts.
 */
public abstract class PermissionRequestViewImpl extends LinearLayout {

    private final TextView titleView;
    private final TextView messageView;
    private final Button button;

    public PermissionRequestViewImpl(@NonNull Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Nothing shows until the first denial.
        setVisibility(INVISIBLE);
        this.titleView = new TextView(context);
        this.messageView = new TextView(context);
        this.button = new Button(context);
        addView(this.titleView);
        addView(this.messageView);
        addView(this.button);
    }

    /**
     * Shows the rationale state, or the required state when there is no rationale to show.
     *
     * @param listener what the state's button does.
     */
    public void show(boolean rationale, View.OnClickListener listener) {
        this.titleView.setText(rationale ? getRationaleTitle() : getRequiredTitle());
        this.messageView.setText(rationale ? getRationaleMessage() : getRequiredMessage());
        this.button.setText(rationale ? getReRequestButtonText() : getAppSettingsButtonText());
        this.button.setOnClickListener(listener);
        setVisibility(VISIBLE);
    }

    protected abstract CharSequence getRationaleTitle();

    protected abstract CharSequence getRationaleMessage();

    protected abstract CharSequence getReRequestButtonText();

    protected abstract CharSequence getRequiredTitle();

    protected abstract CharSequence getRequiredMessage();

    protected abstract CharSequence getAppSettingsButtonText();
}
