/*
 * Shows one folder's images in a grid and records picks in the shared cache. onCreate reads the
 * folder path, name, max count and flag from the intent, sizes cells for four columns of the
 * screen width and starts the background loader, whose callback fills the grid through setAdapter.
 * Scrolling feeds clearImageCacheOnScrollFinished, which moves the adapter's load window and frees
 * thumbnails that have left it. Finishing after a pick also closes the folder screen through its
 * static instance.
 */
package com.fenrovel.ui.activity.photo;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrovel.connection.statistics.UADataStatistics;
import com.selrorix.SelrorixRootActivity;
import com.selrorix.wallpaper.resource.number462.R;

import java.util.List;

import unnamed.CallbackAsyncTask;
import unnamed.PickedImageCache;
import unnamed.ImageFileFilter;
import unnamed.ImageUtils;
import unnamed.PickImageBackClickListener;
import unnamed.PickImageItemClickListener;
import unnamed.PickImageItemSelectedListener;
import unnamed.PickImageLoader;
import unnamed.PickImageScrollListener;
import unnamed.PickedImageBar;
import unnamed.TaskCallback;

/**
 * Grid of the images in one folder. With maxCount of 1, a tap replaces the pick and closes this
 * screen and the folder list. With a higher maxCount, taps add paths to PickedImageCache and the
 * bottom bar shows them.
 */
public class PickImageActivity extends SelrorixRootActivity implements View.OnClickListener {
    /**
     * Screen density, set in each onCreate and read by getRealPixel; it stays 0 until the first
     * onCreate.
     */
    public static float density;
    public static final ImageFileFilter sFolderHelper = new ImageFileFilter();
    private View rootView;
    public List images;
    public ImageItemAdapter imageAdapter;
    private GridView gridView;
    private PickedImageBar bottomBar;
    public boolean loading = false;
    public String dirPath = "";
    private String dirName = "";
    private int maxCount = 1;
    private int screenWidth = 1;
    /**
     * The inclusive window of positions that load thumbnails; positions 0 to 30, 31 in all, load
     * before any scroll.
     */
    private int firstVisible = 0;
    private int lastVisible = 30;
    public boolean flashEdit = false;
    TaskCallback loaderCallback = new PickImageLoader(this);

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(1);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        density = metrics.density;
        this.screenWidth = metrics.widthPixels;
        View rootLayout = ((LayoutInflater) getSystemService("layout_inflater")).inflate(R.layout.pick_image, null);
        this.rootView = rootLayout;
        this.dirPath = getIntent().getStringExtra("dir_path");
        this.dirName = getIntent().getStringExtra("dir_name");
        this.maxCount = getIntent().getIntExtra("image_max_count", 1);
        this.flashEdit = getIntent().getBooleanExtra("flash_edit_tag", false);
        // Only a multi pick screen gets the bottom bar, so bottomBar is non-null exactly when
        // maxCount is above 1, which handleImageSelected relies on.
        if (this.maxCount > 1) {
            this.bottomBar = new PickedImageBar(this, rootLayout, this);
            this.bottomBar.init(this.maxCount);
        }
        ((TextView) rootLayout.findViewById(R.id.title)).setText("" + this.dirName);
        this.imageAdapter = new ImageItemAdapter(getApplicationContext());
        // The adapter gets the starting window before it is attached, so the first layout loads
        // only positions 0 to 30.
        this.imageAdapter.setVisiblePos(this.firstVisible, this.lastVisible);
        this.gridView = (GridView) rootLayout.findViewById(R.id.image_list_gridview);
        this.gridView.setAdapter(this.imageAdapter);
        initImageListGridViewLayoutParams(4);
        this.gridView.setOnItemClickListener(new PickImageItemClickListener(this));
        this.gridView.setOnItemSelectedListener(new PickImageItemSelectedListener(this));
        this.gridView.setOnScrollListener(new PickImageScrollListener(this));
        rootLayout.findViewById(R.id.title_back_button).setOnClickListener(new PickImageBackClickListener(this));
        setContentView(rootLayout);
        runFolderLoader();
    }

    private void initImageListGridViewLayoutParams(int column_count) {
        // A column count below four is raised to four.
        if (column_count < 4) {
            column_count = 4;
        }
        // column_count now holds a column width in pixels: on a 1080 pixel wide screen with four
        // columns it is 270, and each cell is 270 - 12 = 258 pixels square.
        column_count = this.screenWidth / column_count;
        this.gridView.setVerticalSpacing(6);
        this.gridView.setHorizontalSpacing(6);
        int itemWidth = column_count - 12;
        this.imageAdapter.setPadding(6);
        this.imageAdapter.setImageSize(itemWidth, itemWidth);
    }

    public void runFolderLoader() {
        if (!this.loading && ImageUtils.isSdCardMounted()) {
            this.loading = true;
            new CallbackAsyncTask(this.loaderCallback).execute(new Void[0]);
        }
    }

    public final void handleImageSelected(int position) {
        String path = this.imageAdapter.getItem(position);
        // Multi pick mode adds the path unless the cache already holds maxCount paths: with
        // maxCount 3 and three picks, the toast shows and nothing is added.
        if (this.maxCount > 1) {
            PickedImageBar pickedImageBar = this.bottomBar;
            if (this.maxCount <= PickedImageCache.getInstance().getPathCount()) {
                // The toast fills maxCount into the limit message.
                Toast.makeText(this, String.format(getString(R.string.photo_edit_photolimit), new Object[]{Integer.valueOf(this.maxCount)}), Toast.LENGTH_SHORT).show();
                return;
            }
            pickedImageBar = this.bottomBar;
            PickedImageCache.getInstance().addPath(path);
            pickedImageBar.refresh();
            return;
        }
        // Single pick mode: the new path replaces any earlier picks, then both this grid and the
        // folder list close.
        PickedImageCache.getInstance().clearPaths();
        PickedImageCache.getInstance().addPath(path);
        finish();
        if (ImageFolderActivity.instance != null) {
            ImageFolderActivity.instance.finish();
        }
    }

    public final void setAdapter(List tmpImages) {
        this.images.clear();
        this.images.addAll(tmpImages);
        // The grid adapter receives the images list itself, so the adapter and this field share
        // one list.
        this.imageAdapter.setAllItem(this.images);
    }

    public View.OnClickListener getListener() {
        return this;
    }

    @Override
    public void onClick(View v) {
        UADataStatistics.getInstance().append("step_photo", "click_edit_photo", null);
        PickedImageBar pickedImageBar = this.bottomBar;
        // At least one pick is needed; the picks stay in the cache and both screens close.
        if (PickedImageCache.getInstance().getPathCount() <= 0) {
            Toast.makeText(this, R.string.photo_edit_choice_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        finish();
        if (ImageFolderActivity.instance != null) {
            ImageFolderActivity.instance.finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back here keeps the picks, unlike the folder screen, which clears them.
        super.onBackPressed();
    }

    public final void clearImageCacheOnScrollFinished(int firstVisibleItem, int visibleItemCount) {
        // Runs only when the first visible position is below the visible count and images is set;
        // the new window covers the visible part plus the same distance again on each side.
        if (firstVisibleItem < visibleItemCount && this.images != null) {
            int i;
            int clearEnd;
            // Example: first 5 and count 8 give start 5 - 3 = 2 and end 8 + 3 = 11; start is
            // floored at 0 and end is capped at the last index.
            int startIndex = firstVisibleItem - (visibleItemCount - firstVisibleItem);
            if (startIndex < 0) {
                startIndex = 0;
            }
            int endIndex = visibleItemCount + (visibleItemCount - firstVisibleItem);
            if (endIndex >= this.images.size()) {
                endIndex = this.images.size() - 1;
            }
            this.imageAdapter.setVisiblePos(startIndex, endIndex);
            int oldFirstVisible = this.firstVisible;
            int oldLastVisible = this.lastVisible;
            // Release the items that dropped out of the previous visible range
            if (this.firstVisible <= startIndex) {
                // When the window moved forward or stayed put, positions from the old first up to,
                // but not including, the new start are cleared; with old first 0 and new start 2,
                // only position 1 is cleared, because position 0 is skipped below.
                i = this.firstVisible;
                clearEnd = startIndex;
            } else {
                // Window moved back: clear after the new end up to the old last, inclusive.
                clearEnd = this.lastVisible + 1;
                i = endIndex + 1;
            }
            PickedImageCache.getInstance().getDrawableCount();
            this.firstVisible = startIndex;
            this.lastVisible = endIndex;
            // The loop runs only when the range is non-empty and its end fits within the list.
            if (i < clearEnd && clearEnd <= this.images.size()) {
                while (i < clearEnd) {
                    // Position 0 is never released.
                    if (i != 0) {
                        String path = (String) this.images.get(i);
                        // Picked paths are never released; any other path gets the placeholder and
                        // loses its cached drawable.
                        if (!PickedImageCache.getInstance().hasPath(path)) {
                            this.imageAdapter.clearImageView(path);
                            PickedImageCache.getInstance().removeDrawable(path);
                        }
                    }
                    i++;
                }
            }
            PickedImageCache.getInstance().getDrawableCount();
        }
    }

    /**
     * Scales by density over 1.5 and truncates, with the sign dropped: at density 3.0, both 10 and
     * -10 give 20.
     */
    public static int getRealPixel(int pixel) {
        return (int) (Math.abs(pixel) * density / 1.5);
    }
}
