/*
 * Adapts the base image adapter to a list of FolderItem entries, one row per folder with its name,
 * its image count in parentheses, its path and a cover thumbnail. Row data comes from folderItems,
 * while the inherited items list is refilled with each folder's coverPath on every getView, so the
 * base loadImageView can fetch the cover by position. setItemList keeps the caller's list by
 * reference, so the folder screen and this adapter share one list.
 */
package com.fenrovel.ui.activity.photo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrorix.wallpaper.resource.number462.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.FolderItem;
import unnamed.FolderViewHolder;

public class FolderListAdapter extends ImageItemAdapter {
    public List folderItems = new ArrayList();

    public FolderListAdapter(Context context) {
        super(context);
    }

    public FolderItem getFolderItem(int position) {
        if (this.folderItems == null || position >= this.folderItems.size()) {
            return null;
        }
        return (FolderItem) this.folderItems.get(position);
    }

    public void setItemList(List folderItems) {
        this.folderItems = folderItems;
        // Marks 0 to size as visible so the base range check never falls back to the placeholder:
        // with 12 folders, lastVisible is 12 and every position from 0 to 11 loads its cover.
        setVisiblePos(0, this.folderItems.size());
        notifyDataSetChanged();
    }

    @Override
    public void clear() {
        this.folderItems.clear();
        // folderItems is cleared first, then the base clear empties imageViews and the cover path
        // list; because folderItems may be the caller's list, that caller sees it emptied too.
        super.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Row count follows folderItems, not the inherited list of cover paths.
        return this.folderItems.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position > this.folderItems.size() - 1) {
            return null;
        }
        FolderViewHolder folderViewHolder;
        if (convertView == null) {
            convertView = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.photo_folder_list_item, null);
            folderViewHolder = new FolderViewHolder(this);
            folderViewHolder.imageView = (ImageView) convertView.findViewById(R.id.folder_item_icon);
            folderViewHolder.countView = (TextView) convertView.findViewById(R.id.dir_name);
            folderViewHolder.checkView = (TextView) convertView.findViewById(R.id.dir_path);
            folderViewHolder.nameView = (TextView) convertView.findViewById(R.id.image_count);
            convertView.setTag(folderViewHolder);
        } else {
            folderViewHolder = (FolderViewHolder) convertView.getTag();
        }
        // Rows alternate between the two background colors, with even positions taking the first.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(this.context.getResources().getColor(R.color.photo_list_background));
        } else {
            convertView.setBackgroundColor(this.context.getResources().getColor(R.color.photo_list_background_1));
        }
        FolderItem item = (FolderItem) this.folderItems.get(position);
        folderViewHolder.countView.setText(item.folderName);
        folderViewHolder.nameView.setText("(" + item.imageCount + ")");
        folderViewHolder.checkView.setText(item.folderPath);
        // The cover paths must be in items before loadImageView runs, because it reads the path at
        // this position from that list.
        initUrlList();
        loadImageView(position, folderViewHolder.imageView);
        return convertView;
    }

    private void initUrlList() {
        if (this.folderItems != null) {
            this.items.clear();
            for (FolderItem tmp : (List<FolderItem>) this.folderItems) {
                // Null folders are skipped and add no cover path.
                if (tmp != null) {
                    this.items.add(tmp.coverPath);
                }
            }
        }
    }

    public void add(FolderItem folder) {
        this.folderItems.add(folder);
    }

    public void remove(FolderItem folder) {
        this.folderItems.remove(folder);
    }
}
