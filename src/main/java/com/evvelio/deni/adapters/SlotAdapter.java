/*
 * Supplies the slot rows for a kankan wheel widget: the constructor takes a list of drawable
 * resource ids and a row height in pixels, and the wheel calls getItemsCount and getItem to build
 * its rows. Each row is inflated from slot_item, forced to that height and shows the drawable
 * stored at its index.
 */
package com.evvelio.deni.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evvelio.deni.R;

import java.util.ArrayList;

import kankan.wheel.widget.adapters.AbstractWheelAdapter;

/**
 * Wheel adapter showing slot symbol images
 */
public class SlotAdapter extends AbstractWheelAdapter {
    private Context context;
    // Layout inflater
    private LayoutInflater inflater;
    private int count;
    private int itemHeight;
    private ArrayList<Integer> items;

    public SlotAdapter(Context context, ArrayList<Integer> items, int slotHeight) {
        this.context = context;
        this.items = items;
        // Create layout inflater
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The size is read once here, so items added to or removed from the list later do not
        // change getItemsCount.
        count = items.size();
        itemHeight = slotHeight;
    }

    @Override
    public int getItemsCount() {
        return count;
    }


    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        // cachedView is not reused, so a new row is inflated on every call; passing the parent
        // with attachToRoot false gives the root layout params without adding it.
        View view = inflater.inflate(R.layout.slot_item, parent, false);
        // The cast requires the root of slot_item to receive LinearLayout params from this parent.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.height = itemHeight;
        view.setLayoutParams(params);
        ImageView image = view.findViewById(R.id.image);
        image.setImageDrawable(ContextCompat.getDrawable(context, items.get(index)));
        return view;
    }
}
