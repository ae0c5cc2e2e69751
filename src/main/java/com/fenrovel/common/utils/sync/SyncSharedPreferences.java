/*
 * Keeps one process-wide handle on the shared preference file named by TIME_SYS_STATUS so several
 * clients can share string values and tell each other when they change. initialize stores the
 * Context and calls refresh, which opens the file and creates the editor. write only buffers into
 * that editor. commit flushes it and then has the registered AbstractSynchronizer notify other
 * clients, whose receiveChangedNotify calls refresh again. read, containsKey, write and commit all
 * use state set by refresh, so initialize must run first.
 */
package com.fenrovel.common.utils.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;

public final class SyncSharedPreferences {
	private static final ILogger log = LoggerFactory
			.getLogger(SyncSharedPreferences.class);
	private static final String TIME_SYS_STATUS = "time_sys_status";
	private static SyncSharedPreferences instance = new SyncSharedPreferences();

	private SharedPreferences.Editor editor;
	private static SharedPreferences mPreferences;
	private AbstractSynchronizer synchronizer;
	private Context context;

	public static SyncSharedPreferences getInstance() {
		return instance;
	}

	/**
	 * 提交共享属性信息，提交后立即通知其他客户端同步信息
	 */
	public final void commit() {
		// commit writes synchronously before the notification is sent, so a client that refreshes
		// on that notification sees the new values; without a prior refresh the editor is null and
		// this throws.
		editor.commit();

		if (synchronizer != null) {
			log.info(" call synchronizer sendChangednotify(context,arg1);");
			// 通知其他客户端同步共享属性文件
			synchronizer.sendChangednotify(context, null);
		} else {
			log.warn("synchronizer==null,can't sendChangednotify");
		}
	}

	/**
	 * 按key值确认是否存在属性值
	 * 
	 * @param key
	 * @return
	 */
	public final boolean containsKey(String key) {
		return mPreferences.contains(key);
	}

	/**
	 * 判断同步属性类是否完成初始化，使用时注意是否需要初始化同步号了。
	 * 
	 * @return
	 */

	public final boolean hasInit() {
		// True only after refresh has run at least once.
		return mPreferences != null && editor != null;
	}

	/**
	 * 判断是否完成Context的初始化,切记需要先完成该初始化
	 * 
	 * @return
	 */
	public final boolean hasInitializedContext() {
		return context != null;
	}

	/**
	 * 判断是否完成同步接口的初始化,切记需要先完成该初始化
	 * 
	 * @return
	 */
	public final boolean hasInitializedSynchronizer() {
		return synchronizer != null;
	}

	/**
	 * 注册同步接口方法，必须先注册完成后才能使用同步接口提交属性时同步其他客户端的功能
	 * 
	 * @param synchronizer
	 */
	public final void initSynchronizer(AbstractSynchronizer synchronizer) {
		log.info("SyncSharedPreferences initSynchronizer");
		this.synchronizer = synchronizer;
	}

	/**
	 * 初始化Context
	 * 
	 * @param context
	 *            上下文信息
	 */
	public final void initialize(Context context) {
		log.info("SyncSharedPreferences initialize");

		this.context = context;

		refresh();
	}

	/**
	 * 根据key值读取共享属性文件key对应的值value
	 * 
	 * @param key
	 * @return
	 */
	public final String read(String key) {

		// Returns null when the key is absent.
		return mPreferences.getString(key, null);
	}

	/**
	 * 刷新共享属性，重新读取共享属性
	 */
	final void refresh() {
		log.info("SyncSharedPreferences refresh");
		// 注意传递的flag需要根据sdk版本对应修改
		mPreferences = context
				.getSharedPreferences(TIME_SYS_STATUS,
						android.os.Build.VERSION.SDK_INT >= 11 ? Context.MODE_MULTI_PROCESS
								: Context.MODE_PRIVATE);

		// The editor is kept once created, so writes not yet committed are carried to the next commit.
		if (editor == null) {
			editor = mPreferences.edit();
		}
	}

	/**
	 * 按key值存放共享属性。注意：仅仅放入缓存，并未提交到共享属性文件中。需要commit
	 * 
	 * @param key
	 * @param value
	 */
	public final void write(String key, String value) {

		editor.putString(key, value);

	}

}
