/*
 * Shows download progress on wallpaper list rows and listens for download events from the
 * WallpaperDownloadManager singleton. When a row is bound, holderToView maps the wallpaper id to
 * its view holder in holdersById. controllProgressBar then reads the manager's progress and idle
 * state and picks one of three row layouts. The download callbacks either send messages or post
 * runnables to the ProgressHandler created in the constructor; onResume is the exception and
 * updates the mapped holder directly. initData registers this adapter as a listener and release
 * unregisters it, so each registration needs a matching release.
 */
package com.fenrovel.ui;

import android.app.Activity;
import android.database.Cursor;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.fenrovel.common.data.simple.local.WallpaperLocalData;
import com.fenrovel.common.utils.string.StringUtils;
import com.fenrovel.connection.http.download.task.exception.TaskError;
import com.selrorix.wallpaper.resource.number462.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.DisplayFlags;
import unnamed.DownloadNotifierListener;
import unnamed.ProgressBarUpdateTask;
import unnamed.ProgressHandler;
import unnamed.ProgressPauseTask;
import unnamed.ProgressTextUpdateTask;
import unnamed.WallpaperDownloadManager;
import unnamed.WallpaperViewHolder;

public abstract class ProgressBarDisplayedAdapter extends WallpaperListAdapter implements
		DownloadNotifierListener {
	public ProgressBarDisplayedAdapter(Activity a, ListView list_view,
			View header_layout, LayoutInflater inflater, Cursor c,
			DisplayFlags displayFlags) {
		super(a, list_view, header_layout, inflater, c, displayFlags);
		// The handler is built after super() returns, so any superclass constructor code that
		// reaches the handler sees it as null.
		handler = new ProgressHandler(this);
	}

	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

	}
	
	/**
	 * Raw map from wallpaper id to the holder currently showing it; onResume looks holders up here
	 * by id.
	 */
	public Map holdersById = new HashMap();
	
	@Override
	void holderToView(View view, int position) {
		super.holderToView(view, position);
		WallpaperViewHolder holder = (WallpaperViewHolder)   view.getTag();
		// Collection.remove drops one entry whose value is this holder; put below keeps each
		// holder under at most one id.
		this.holdersById.values().remove(holder);
		WallpaperLocalData paper = (WallpaperLocalData)holder.tag;
		if(paper != null){
			this.controllProgressBar(holder, paper);
			String id = paper.getId();
			// A recycled holder's previous entry was removed above, so it is mapped only under the
			// id it shows.
			this.holdersById.put(id, holder);
		}
	}
	
	public void controllProgressBar(WallpaperViewHolder holder,
			WallpaperLocalData paper) {
		if (holder == null) {
			this.logger
					.error("[controllProgressBar(ItemViewHolder,WallpaperLocalData)] [The parameter holder is null,so return]");
			return;
		}
		if (paper == null) {
			this.logger
					.error("[controllProgressBar(ItemViewHolder,WallpaperLocalData)] [The parameter paper is null,so return]");
			return;
		}

		WallpaperDownloadManager downloadManager = WallpaperDownloadManager
				.getInstance();

		// A percent of -1 selects the finished layout below; any other value is shown as a paused
		// or running download, depending on isIdle.
		int percent = downloadManager.getProgress(paper.getId());
		boolean isPause = downloadManager.isIdle(paper.getId());

		if (holder.progressBar != null) {
			holder.progressBar.setLocomotiveBackPix((int) activity
					.getResources().getDimension(R.dimen.locomotive_back));
		}

		logger.info("pause percent:" + isPause + ":" + percent + ",id:"
				+ paper.getId());

		// For example, getProgress returning 40 with isIdle true pauses the bar, shows 40% of the
		// size text and applies the paused layout.
		if (-1 == percent) {
			itemFinish(holder);
		} else if (isPause) {
			holder.progressBar.pause();
			this.handlerProgressText(holder, percent);
			itemPause(holder);
		} else {
			holder.progressBar.resume();
			this.handlerProgressText(holder, percent);
			itemDownloading(holder);
		}
	}
	
	/**
	 * Sets the bar to percent and writes "current/total" size text, both taken from the holder's
	 * tagged wallpaper; it does nothing when the tag is null.
	 */
	public final void handlerProgressText(WallpaperViewHolder holder, int percent) {
		WallpaperLocalData paper = (WallpaperLocalData)holder.tag;
		if (paper != null) {
			logger.debug("handlerProgressText paperID is " + paper.getId() + ",percent:" + percent
					+ ",total:" + paper.getTotal_length() + ",holder:" + holder);
			holder.progressBar.setProgress(percent);
			// An unparsable or missing total length becomes 0, so both sizes format from 0.
			int totalValue = StringUtils.parseInt(paper.getTotal_length(), 0);
			// Widening to long before multiplying keeps the product from overflowing int. For
			// example, 30,000,000 × 99 exceeds 2,147,483,647, while 2,000,000 at 45 gives 900,000.
			int currentValue = (int) ((long) totalValue * percent / 100);
			
            String totalFlux = StringUtils.getFluxStringWithoutPoint(totalValue);
            String currentFlux = StringUtils.getFluxStringWithoutPoint(currentValue);
			holder.titleText.setText(currentFlux + "/" + totalFlux);
		}
	}
	
	/**
	 * Running layout: the extra layout is shown and the divider is hidden, the reverse of
	 * itemPause. A null holder, possible from onResume, is ignored.
	 */
	public void itemDownloading(WallpaperViewHolder holder) {
		if (holder != null) {
			holder.bottomBar.setVisibility(View.VISIBLE);
			holder.titleText.setVisibility(View.VISIBLE);
			holder.deleteIcon.setVisibility(View.VISIBLE);
			holder.overlayLayout.setVisibility(View.VISIBLE);
			holder.extraLayout.setVisibility(View.VISIBLE);
			holder.divider.setVisibility(View.INVISIBLE);
			holder.footerLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Unlike itemDownloading, this also forces the progress bar visible.
	 */
	public void itemPause(WallpaperViewHolder holder) {
		if (holder != null) {
			holder.bottomBar.setVisibility(View.VISIBLE);
			holder.titleText.setVisibility(View.VISIBLE);
			holder.deleteIcon.setVisibility(View.VISIBLE);
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.overlayLayout.setVisibility(View.VISIBLE);
			holder.extraLayout.setVisibility(View.INVISIBLE);
			holder.divider.setVisibility(View.VISIBLE);
			holder.footerLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides the download controls and shows the footer; the title text and progress bar visibility
	 * are left as they were.
	 */
	public void itemFinish(WallpaperViewHolder holder) {
		if (holder != null) {
			holder.bottomBar.setVisibility(View.GONE);
			holder.deleteIcon.setVisibility(View.INVISIBLE);
			holder.overlayLayout.setVisibility(View.GONE);
			holder.extraLayout.setVisibility(View.INVISIBLE);
			holder.divider.setVisibility(View.INVISIBLE);
			holder.footerLayout.setVisibility(View.VISIBLE);
		}
	}

	public final void performClick() {
		
	}

	public abstract void onTouchUpNoVisible();
	
	@Override
	public void initData() {
		WallpaperDownloadManager downloadManager = WallpaperDownloadManager
				.getInstance();
		downloadManager.addDownloadListener(this);
	}

	/**
	 * Must be called with the same instance that initData registered, or the manager keeps a
	 * reference to this adapter.
	 */
	public void removeDownloadListener() {
		WallpaperDownloadManager downloadManager = WallpaperDownloadManager
				.getInstance();
		downloadManager.removeDownloadListener(this);
	}

	@Override
	public void release() {
		super.release();
		this.removeDownloadListener();
	}
	
	public void onCancel(WallpaperLocalData paper) {
        logger.verbose((new StringBuilder()).append(
                "wallpaperdownload id is ").append(paper.getId()).append(
                " onCancel").toString());
        
        // Message what 54003 carries the wallpaper id as obj; onFinish sends the same code.
        Message msg = handler.obtainMessage(54003, paper
                        .getId());
        handler.sendMessage(msg);
	}

	
	@Override
	public void onError(WallpaperLocalData paper, TaskError error) {
		logger.warn("wallpaperdownload id is " + paper.getId() + " onError");
	}

	@Override
	public void onFinish(WallpaperLocalData paper) {
		logger.verbose("wallpaperdownload id is " + paper.getId() + " onFinish");
		Message msg = handler.obtainMessage(54003, paper.getId());
		handler.sendMessage(msg);
	}
	
	public void onPause(WallpaperLocalData paper) {
		logger.verbose("wallpaperdownload id is " + paper.getId() + " onPause");
		String paperId = paper.getId();
 		// The percent is read from the manager at callback time rather than passed in, and then
 		// handed to the posted pause task.
 		int percent = WallpaperDownloadManager.getInstance().getProgress(paperId);
		ProgressPauseTask task = new ProgressPauseTask(this,paper,percent);
		handler.post(task);
	}
	
	public void onResume(WallpaperLocalData paper) {
		logger.verbose("wallpaperdownload id is " + paper.getId() + " onResume");
		String paperId = paper.getId();
		// The result is null when no bound row shows this id; itemDownloading then does nothing.
		WallpaperViewHolder holder = (WallpaperViewHolder)this.holdersById.get(paperId);
		this.itemDownloading(holder);
	}
	
	@Override
	public void onRun(WallpaperLocalData paper, int percent) {
		logger.verbose("wallpaperdownload id is " + paper.getId() + " onRun " + percent + "%");
		Runnable task = new ProgressTextUpdateTask(this, paper, percent);
		handler.post(task);
	}

	@Override
	public void onStart(WallpaperLocalData paper) {
		String paperId = paper.getId();
		logger.verbose("wallpaperdownload id is " + paperId + " onStart");
		// Sends message 54001 first and then posts the update task, so the handler receives them
		// in that order.
		Message msg = handler.obtainMessage(54001,paper.getId());
		handler.sendMessage(msg);
		ProgressBarUpdateTask task = new ProgressBarUpdateTask(this,paperId, paper);
		handler.post(task);
	}

}
