package com.fenrovel.common.utils.sync;

import android.content.Context;

public abstract class AbstractSynchronizer {

	/**
	 * 根据key通知指定客户端有属性修改，通知该客户端同步
	 * 
	 * @param context
	 * @param key
	 * 
	 * PS:该方法在各自客户端实现
	 */
	abstract protected void sendChangednotify(Context context, String key);

	/**
	 * 当属性修改通知到达当前客户端时调用此方法通知本客户端同步共享属性
	 * 
	 * @param key
	 */
	public void receiveChangedNotify(String key) {

		// The key is ignored; every notification reloads the whole shared preferences file.
		SyncSharedPreferences.getInstance().refresh();

	}
}
