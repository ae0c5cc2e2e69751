/*
 * Shows the list of image folders and ends the picking flow. onCreate reads the max count and flag
 * from the intent, builds the list with a FolderListAdapter and starts the background loader,
 * whose callback hands its results to setAdapter. setAdapter fills the shared folders list and
 * starts a counting thread, and the counts reach the views through setHandlerMsg. The static
 * instance lets the image grid screen close this one after a pick. Going back clears the picked
 * paths, while the done button keeps them.
 */
package com.fenrovel.ui.activity.photo;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrovel.connection.statistics.UADataStatistics;
import com.selrorix.SelrorixRootActivity;
import com.selrorix.wallpaper.resource.number462.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.CallbackAsyncTask;
import unnamed.PickedImageCache;
import unnamed.FolderClickListener;
import unnamed.FolderLoadCallback;
import unnamed.BackClickListener;
import unnamed.ImageCountRunnable;
import unnamed.ImageFileFilter;
import unnamed.ImageUtils;
import unnamed.PickedImageBar;
import unnamed.TaskCallback;
import unnamed.UpdateCountRunnable;

/**
 * Screen that lists image folders. Picked paths live in PickedImageCache, and a maxCount above 1
 * turns on a bottom bar for picking several images.
 */
public class ImageFolderActivity extends SelrorixRootActivity implements View.OnClickListener {
    public static final ImageFileFilter sFolderHelper = new ImageFileFilter();
    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no folder screen is alive;
     * PickImageActivity checks it before finishing this screen.
     */
    public static ImageFolderActivity instance = null;
    public List folders = new ArrayList();
    public FolderListAdapter folderAdapter;
    private ListView folderListView;
    private PickedImageBar bottomBar;
    private View rootView;
    /**
     * While this is true, runFolderLoader does not start another load.
     */
    public boolean loading = false;
    public int maxCount = 1;
    public boolean flashEdit = false;
    /**
     * Created along with the activity, so runnables posted to it run on the thread that built it
     * rather than on the counting thread.
     */
    private Handler handler = new Handler();
    TaskCallback loaderCallback = new FolderLoadCallback(this);

    @Override
    protected void onResume() {
        super.onResume();
        updateView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(1);
        instance = this;
        this.maxCount = getIntent().getIntExtra("image_max_count", 1);
        this.flashEdit = getIntent().getBooleanExtra("flash_edit", false);
        this.rootView = ((LayoutInflater) getSystemService("layout_inflater")).inflate(R.layout.photo_folder_list, null);
        ((TextView) this.rootView.findViewById(R.id.title)).setText(R.string.photo_edit_folder_list_title);
        ((ImageView) this.rootView.findViewById(R.id.title_back_button)).setOnClickListener(new BackClickListener(this));
        this.folderAdapter = new FolderListAdapter(getApplicationContext());
        this.folderListView = (ListView) this.rootView.findViewById(R.id.folder_list);
        this.folderListView.setDivider(null);
        this.folderListView.setAdapter(this.folderAdapter);
        this.folderListView.setOnItemClickListener(new FolderClickListener(this));
        setContentView(this.rootView);
        // Loading starts only after the adapter is attached, because results go through setAdapter
        // into folderAdapter.
        runFolderLoader();
    }

    public void runFolderLoader() {
        // Nothing loads when no SD card is mounted, and a call made during a load does nothing.
        if (!this.loading && ImageUtils.isSdCardMounted()) {
            this.loading = true;
            new CallbackAsyncTask(this.loaderCallback).execute(new Void[0]);
        }
    }

    private void updateView() {
        if (this.maxCount > 1) {
            // onResume runs after onCreate, so the first resume builds and sets up the bar, and
            // each later one, such as a return from the image grid, only refreshes it to show the
            // current picks.
            if (this.bottomBar == null) {
                this.bottomBar = new PickedImageBar(this, this.rootView, this);
                this.bottomBar.init(this.maxCount);
                return;
            }
            this.bottomBar.refresh();
        }
    }

    public final void setHandlerMsg(int index, int count) {
        // Called from the counting thread; the update for the folder at index is posted to the
        // handler's thread.
        this.handler.post(new UpdateCountRunnable(this, index, count));
    }

    public final void setAdapter(List tmpFolders) {
        // Copying into folders keeps a single list object, which the adapter holds by reference;
        // counting starts only after the adapter has the new rows.
        this.folders.clear();
        this.folders.addAll(tmpFolders);
        this.folderAdapter.setItemList(this.folders);
        asynRefreshPhotoNum();
    }

    private void asynRefreshPhotoNum() {
        new Thread(new ImageCountRunnable(this)).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    public void onClick(View v) {
        UADataStatistics.getInstance().append("step_photo", "click_edit_photo", null);
        PickedImageBar pickedImageBar = this.bottomBar;
        // The done button needs at least one picked path, and the picks stay in the cache when
        // this screen closes.
        if (PickedImageCache.getInstance().getPathCount() <= 0) {
            Toast.makeText(this, R.string.photo_edit_choice_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        finish();
    }

    public final void handleGoBack() {
        // Leaving through back or the title button drops all picks before closing.
        PickedImageCache.getInstance().clearPaths();
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        handleGoBack();
    }
}
