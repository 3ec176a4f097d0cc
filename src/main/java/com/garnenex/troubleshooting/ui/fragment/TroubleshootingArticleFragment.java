package com.garnenex.troubleshooting.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Shows the troubleshooting article page at the URL of its "url" argument.
 */
public class TroubleshootingArticleFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView page = new WebView(getContext());
        page.loadUrl(getArguments().getString("url"));
        return page;
    }
}
