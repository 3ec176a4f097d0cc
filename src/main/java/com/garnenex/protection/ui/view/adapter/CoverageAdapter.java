/*
 * Feeds a RecyclerView one header row followed by one row per coverage item. Positions are offset
 * by one: position 0 is always the header type and binds the image and title. Each later position
 * binds items.get(position - 1) into a two-line platform list item.
 */
package com.garnenex.protection.ui.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnenex.protection.carrier.CoverageItem;
import com.tmobile.helpdesk.android.R;

import java.util.List;

/**
 * The coverage list: a header (image and title) first, then a row (title and description) per
 * item.
 */
public class CoverageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int HEADER = 0;
    private static final int ITEM = 1;

    private final LayoutInflater inflater;
    private final List<CoverageItem> items;
    private final String headerTitle;
    private final Drawable header;

    public CoverageAdapter(Context context, List<CoverageItem> items, String headerTitle, Drawable header) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.headerTitle = headerTitle;
        this.header = header;
    }

    @Override
    public int getItemCount() {
        // One extra slot holds the header, so an empty item list still shows it. With 3 items the
        // count is 4.
        return this.items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? HEADER : ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header uses the app's own layout. Item rows reuse the platform two-line layout,
        // whose text1 and text2 receive the title and description.
        int layout = viewType == HEADER ? R.layout.coverage_header : android.R.layout.simple_list_item_2;
        // The empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        // Inflating with attachToRoot false leaves attaching the row to the RecyclerView.
        return new RecyclerView.ViewHolder(this.inflater.inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        if (position == 0) {
            ((ImageView) view.findViewById(R.id.coverage_header_image)).setImageDrawable(this.header);
            ((TextView) view.findViewById(R.id.coverage_header_title)).setText(this.headerTitle);
            // Returning here keeps the header position from reaching items.get(-1). With 3 items,
            // position 3 binds items.get(2).
            return;
        }
        CoverageItem item = this.items.get(position - 1);
        ((TextView) view.findViewById(android.R.id.text1)).setText(item.title);
        ((TextView) view.findViewById(android.R.id.text2)).setText(item.description);
    }
}
