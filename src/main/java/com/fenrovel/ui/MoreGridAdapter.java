/*
 * Feeds a grid with exactly four icon tiles taken from fixed selector drawables. Each tile's item
 * id is its drawable resource id, so a click handler can tell the tiles apart by id, while getItem
 * always returns null. Views are reused through a GridItemHolder stored in each view's tag.
 */
package com.fenrovel.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selrorix.wallpaper.resource.number462.R;

import unnamed.GridItemHolder;

public class MoreGridAdapter extends BaseAdapter {

    public static int vipCenterIcon = R.drawable.vip_center_selector;

    public static int feedbackIcon = R.drawable.feedback_selector;

    public static int settingsIcon = R.drawable.settings_selector;

    public static int quitIcon = R.drawable.quit_selector;

    private Context context;

    private int[] iconIds = {vipCenterIcon, feedbackIcon, settingsIcon, quitIcon};

    private LayoutInflater layoutInflater;

    public MoreGridAdapter(Context context2) {
        this.context = context2;
        this.layoutInflater = (LayoutInflater) context2.getSystemService("layout_inflater");
    }

    @Override
    public int getCount() {
        return this.iconIds.length;
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the drawable resource itself, not the position.
        return (long) this.iconIds[position];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridItemHolder holder;
        // A new view is inflated only when none is recycled. A recycled view already carries its
        // holder, so only the image is reset below.
        if (convertView == null) {
            convertView = this.layoutInflater.inflate(R.layout.grid_item_more, null);
            // A color of 0 makes the tile background fully transparent.
            convertView.setBackgroundColor(0);
            holder = new GridItemHolder(this);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView1);
            convertView.setTag(holder);
        } else {
            holder = (GridItemHolder) convertView.getTag();
        }
        holder.imageView.setImageResource(this.iconIds[position]);
        return convertView;
    }
}
