/*
 * Shows a titled list of coverage items in a RecyclerView under a header image and header title,
 * all read from intent extras. The extras are checked, and missing or malformed ones fall back to
 * defaults: the app name as title, an empty list, an empty header title, and a built-in
 * illustration.
 */
package com.garnenex.protection.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.garnenex.base.ui.activity.BaseActionBarActivity;
import com.garnenex.protection.carrier.CoverageItem;
import com.garnenex.protection.ui.view.adapter.CoverageAdapter;
import com.tmobile.helpdesk.android.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Activity for presenting a list of coverage information to the user.
 */
public class CoverageInfoActivity extends BaseActionBarActivity {
	private RecyclerView.Adapter adapter;
	private RecyclerView.LayoutManager layoutManager;

	private RecyclerView coverageList;

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coverage_info_activity);

		Intent intent = getIntent();

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			String title = intent.getStringExtra("extra_title");
			// With no "extra_title" extra, the action bar shows the app name.
			actionBar.setTitle((title != null) ? title : getResources().getString(R.string.app_name));
		}

		coverageList = (RecyclerView) findViewById(R.id.coverage_list);

		layoutManager = new LinearLayoutManager(this);

		Serializable extra = intent.getSerializableExtra("extra_item_list");
		List<CoverageItem> items;
		// Only the first element's type is checked; an empty list fails this test on purpose and
		// falls to the empty-list branch. Example: an ArrayList of CoverageItem is used as is,
		// while an ArrayList of String or a non-list extra yields no items.
		if (extra != null && extra instanceof ArrayList && !((ArrayList<CoverageItem>) extra).isEmpty()
				&& ((ArrayList<CoverageItem>) extra).get(0) instanceof CoverageItem) {
			items = (ArrayList<CoverageItem>) extra;
		} else {
			items = Collections.emptyList();
		}

		String headerTitle = intent.getStringExtra("extra_header_title");

		// The header image is a drawable resource id; without the extra, the default illustration
		// is used.
		int headerImage = intent.getIntExtra("extra_header_image", R.drawable.coverage_illustration);

		final Drawable header = ContextCompat.getDrawable(this, headerImage);

		// A null title becomes "", so the adapter never receives null.
		if (headerTitle == null) {
			headerTitle = "";
		}

		adapter = new CoverageAdapter(this, items, headerTitle, header);

		coverageList.setLayoutManager(layoutManager);
		coverageList.setAdapter(adapter);
	}

	@Override
	protected String getAnalyticsId() {
		return "coverage_info_activity";
	}
}
