package com.garnenex.home.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.garnenex.common.util.Observer;

/**
 * A tab of the home screen. Its layout is inflated, then {@link #initView} runs. The host tells
 * the tab through {@link #getObserver} when it shows and hides.
 */
public abstract class TabbedView<T> extends FrameLayout {
    /**
     * Set by onResume, cleared by onPause.
     */
    protected boolean active;

    public TabbedView(Context context) {
        this(context, null);
    }

    public TabbedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabbedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, getLayoutId(), this);
        initView();
    }

    protected abstract void initView();

    protected abstract int getLayoutId();

    public abstract int getTitleResId();

    public abstract Observer<T> getObserver();

    public abstract String getTabName();

    public void onResume() {
        this.active = true;
    }

    public void onPause() {
        this.active = false;
    }
}
