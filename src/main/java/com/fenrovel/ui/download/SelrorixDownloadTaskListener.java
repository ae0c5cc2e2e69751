/*
 * Forwards a download task group's events to a notifier callback, tagging each one with the
 * wallpaper local data this listener holds. Each untyped ITaskListener callback casts its Object
 * argument to DownloadTaskGroup and hands it to a typed overload. Progress only ever rises, and
 * finish is reported at most once per listener.
 */
package com.fenrovel.ui.download;

import com.fenrovel.common.data.simple.local.WallpaperLocalData;
import com.fenrovel.connection.http.download.DownloadTaskGroup;
import com.fenrovel.connection.http.download.task.ITaskListener;
import com.fenrovel.connection.http.download.task.exception.TaskException;

import unnamed.DownloadNotifierCallback;

public class SelrorixDownloadTaskListener implements ITaskListener{

private WallpaperLocalData localData;
	
	private DownloadNotifierCallback notifier;
	
	/**
	 * Set on the first finish and never cleared, so any later finish event is dropped, even after
	 * setLocalData swaps the data.
	 */
	private boolean finishedCalled = false;
	
	/**
	 * Highest percent seen so far. It starts at 0 and never drops.
	 */
	private int percent;
	
	public SelrorixDownloadTaskListener(WallpaperLocalData localData,DownloadNotifierCallback notifier){
		this.localData = localData;
		this.notifier = notifier;
	}

	public WallpaperLocalData getLocalData() {
		return localData;
	}

	public DownloadNotifierCallback getNotifier() {
		return notifier;
	}

	public int getPercent() {
		return percent;
	}

	public void onException(DownloadTaskGroup downloadTaskGroup, TaskException exception) {
		// The notifier gets the exception's error value, not the exception itself.
		this.notifier.onError(localData, exception.getError());
	}

	@Override
	public void onException(Object group, TaskException exception) {
		// The cast throws ClassCastException if the group is not a DownloadTaskGroup.
		onException((DownloadTaskGroup) group, exception);
	}

	public void onFinish(DownloadTaskGroup downloadTaskGroup) {
		if(!finishedCalled){
			this.notifier.onFinish(localData);
			this.finishedCalled =true;	
		}
	}

	@Override
	public void onFinish(Object group) {
		onFinish((DownloadTaskGroup) group);
	}

	public void onRun(DownloadTaskGroup downloadTaskGroup) {
		// If 40 was reported and the group now reports 35, the notifier still gets 40.
		if(downloadTaskGroup.getPercent()>percent){
			percent = downloadTaskGroup.getPercent();
		}
		this.notifier.onRun(localData, percent);
	}

	@Override
	public void onRun(Object group) {
		onRun((DownloadTaskGroup) group);
	}

	public void onStart(DownloadTaskGroup downloadTaskGroup) {
		this.notifier.onStart(this.localData);
	}

	@Override
	public void onStart(Object group) {
		onStart((DownloadTaskGroup) group);
	}

	public void setLocalData(WallpaperLocalData localData) {
		this.localData = localData;
	}

	public void setNotifier(DownloadNotifierCallback notifier) {
		this.notifier = notifier;
	}

}
