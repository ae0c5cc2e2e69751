/*
 * Keeps the wallpaper's advertisements in step with the server and on local storage through one
 * lazily created shared instance. refreshAdvertises either sends a query, whose reply reaches
 * AdvertiseProtocolCallback and then downloadAllAdvertises, or, when the send schedule says not
 * yet, goes straight to downloadAllAdvertises. Advertisement details are read from the document
 * provider under "advertise_item", while the advertise database tracks which ones have all their
 * files on disk. The allDownloaded flag, shared with the callback, stops repeated download passes
 * until new advertisements arrive.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.fenrovel.common.data.simple.config.DownloadTaskData;
import com.fenrovel.common.data.simple.local.WallpaperAdvertiseData;
import com.fenrovel.common.data.simple.local.WallpaperLocalData;
import com.fenrovel.common.data.simple.protocol.SimpleAdvertiseProtocol;
import com.fenrovel.common.utils.file.FileUtils;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.common.utils.string.StringUtils;
import com.fenrovel.component.wallpaper.AdvertisePacketCallback;
import com.fenrovel.connection.http.download.DownloadTaskGroup;
import com.fenrovel.connection.http.download.DownloadTaskGroup.Priority;
import com.fenrovel.connection.http.download.DownloadTaskGroup.Type;
import com.fenrovel.connection.http.download.DownloadTaskManager;
import com.fenrovel.core.service.ServiceProvider;
import com.fenrovel.database.DatabaseHelper;
import com.fenrovel.livewallpaper.FenrovelLiveWallpaper;
import com.fenrovel.util.function.PetSetting;
import com.fenrovel.xml.document.DocumentProvider;
import com.fenrovel.xml.protocol.SimpleProtocolParameters;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class AdvertiseManager {
	/**
	 * Package-visible so AdvertiseDownloadListener can log through it.
	 */
	final ILogger logger = LoggerFactory.getLogger(getClass());
	private static AdvertiseManager instance = null;
	private final String expiredTimeKey = "ad_expired_time";
	private final String lastAdTimeKey = "last_ad_time";
	private AdvertiseProtocolCallback callback = null;
	/**
	 * Set after a download pass and cleared by AdvertiseProtocolCallback whenever the server
	 * returns an advertisement, so further passes are skipped until the next batch.
	 */
	boolean allDownloaded = false;

	private AdvertiseManager() {
		this.callback = new AdvertiseProtocolCallback(this);
	}

	public static AdvertiseManager getInstance() {
		// The first call creates the instance together with its protocol callback.
		if (instance == null) {
			instance = new AdvertiseManager();
		}
		return instance;
	}

	public static WallpaperAdvertiseData getAdvertise(String id) {
		// An empty id or "0" means no advertisement and yields null without a document lookup.
		if (StringUtils.isEmpty(id) || "0".equals(id)) {
			return null;
		}
		return ((WallpaperAdvertiseData) DocumentProvider.getProvider()
				.getDocumentData("advertise_item", id));
	}

	public static void updateSid(WallpaperAdvertiseData data, String sid) {
		DatabaseHelper.getInstance().getAdvertiseDatabase();
		SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
		ContentValues ad = new ContentValues();
		ad.put("_sid", sid);
		// Writes the sid only into the advertise row whose _id equals the advertisement's id; if
		// no row matches, the table is left unchanged.
		db.update("advertise", ad, "_id=?",
				new String[] { data.getId() });
	}
	private  boolean isValid(WallpaperAdvertiseData item){
		// A param_value that parses to a positive id names another advertisement, which must
		// already be marked existing. For example, "12" fails while ad 12 is unmarked, and a
		// non-numeric value parses to 0 and skips this check.
		if("advertise".equals(item.getParam_type())){
			int source = StringUtils.parseInt(item.getParam_value(), 0);
			if(source>0&&!DatabaseHelper.getInstance().getAdvertiseDatabase().exists(source)){
			   return false;
			}
		}
		// Advertisements of these two types are dropped when their wallpaper is already installed
		// locally or when the lookup throws.
		if("googleplay".equals(item.getType())
				|| "wallpaper".equals(item
						.getType())){
			try {
				boolean isLocal = WallpaperLocalManager
						.isExisting(item.getWallpaper_id());
				logger.info("advertise wallpaper " + item.getWallpaper_id() + " exist:" + isLocal);
				if (isLocal){
					return false;
				}
			} catch (Throwable e) {
				logger.error("", e);
				return false;
			}
		}
		return true;
	}
	
	/**
	 * The callback parameter hides the field of the same name. The query asks for this single sid,
	 * and a failure while sending is reported through callback.handleError.
	 */
	public final void queryAdvertise(String sid,AdvertisePacketCallback callback) {
		try {
			List<String> adsids = new ArrayList<String>(1);
			adsids.add(sid);
			SimpleAdvertiseProtocol protocol = new SimpleAdvertiseProtocol();
			protocol.setQueryIdList(adsids);
			SimpleProtocolParameters params = new SimpleProtocolParameters(protocol);
			params.setCallback(callback);
			ServiceProvider.getServiceProvider().toQuery(params);
		} catch (Exception e) {
			logger.error("", e);
			callback.handleError();
		}
	}


	public final WallpaperAdvertiseData getAdvertiseFromDb(
			String packageName) {
		WallpaperAdvertiseData result = null;
		DatabaseHelper dbhelper = DatabaseHelper.getInstance();
		if (dbhelper == null) {
			logger.error("DatabaseHelper is null");
			return result;
		}
		// Null when no row belongs to the package; a found row has its type replaced by the
		// document copy's type when that copy exists.
		result = dbhelper.getAdvertiseDatabase().findByPackage(packageName);
		if (null != result) {
			WallpaperAdvertiseData d = getAdvertise(result.getId());
			if (null != d) {
				result.setType(d.getType());
			}
		}
		return result;
	}
	
	public final List<WallpaperAdvertiseData> getNotReadAdvertises() {
		List<WallpaperAdvertiseData> list = new ArrayList<WallpaperAdvertiseData>();
		// The interval is stored as text by AdvertiseProtocolCallback; a missing or unparseable
		// value gives -1.
		long time = StringUtils.parseLong(
				(String) PetSetting.getSimpleKey("ad_expired_time"),
				-1L);
		try {
			if (time <= 0) {
				// The default window is seven days: 3600000 * 24 * 7 = 604800000 ms, which still
				// fits in an int.
				time = 3600000 * 24 * 7;
			}
			// Cutoff timestamp for queryActiveIds: the current time minus the window.
			long now = System.currentTimeMillis() - time;
			List<Integer> ids = DatabaseHelper.getInstance()
					.getAdvertiseDatabase()
					.queryActiveIds(now);
			if(ids!=null){
				for (Integer id : ids) {
					WallpaperAdvertiseData item = getAdvertise(String
							.valueOf(id));
                    // Ids without a document entry or failing isValid are left out; any exception
                    // stops the loop and returns what was collected so far.
                    if(item!=null&&isValid(item)){
						list.add(item);
						logger.info("getAllNotReadedAdvertise:" + id);
                    }
				}
			}
		} catch (Throwable e) {
			logger.error("", e);
		}
		return list;
	}
	
	public final void refreshAdvertises() {
		SendScheduleChecker checker = new SendScheduleChecker();
		// When a send is due, the query carries the last advertisement time, and the schedule is
		// marked sent right after the asynchronous query is issued; the reply's handler then
		// starts the downloads. Otherwise only the download pass runs.
		if (checker.shouldSend(SendPackageType.advertise)) {
			SimpleAdvertiseProtocol protocol = new SimpleAdvertiseProtocol();
			protocol.setLastAdvertiseTime((String) PetSetting
					.getSimpleKey(this.lastAdTimeKey));
            SimpleProtocolParameters params = new SimpleProtocolParameters(protocol);
            params.setCallback(this.callback);
            ServiceProvider.getServiceProvider().toQuery(params);
	        SendScheduleChecker.markSent(SendPackageType.advertise);
		}else
			downloadAllAdvertises();
	}
	
    public final JumpTrigger getAdvertiseHelper() {
    	JumpTrigger jumpTrigger = null;
		try {
			jumpTrigger = JumpTrigger.getInstance();
		} catch (Throwable e) {
			logger.error("", e);
		}
		// A null or throwing first lookup leads to initialisation with the running wallpaper's
		// application context (or null when no wallpaper instance exists), then one more lookup;
		// the result can still be null.
		if(jumpTrigger==null){
			try {
				JumpTrigger.init(FenrovelLiveWallpaper.getInstance()!=null? FenrovelLiveWallpaper.getInstance().getApplicationContext():null);
				jumpTrigger = (JumpTrigger) JumpTrigger.getInstance();
			} catch (Throwable e) {
				logger.error("", e);
			}
		}
		return jumpTrigger;
	}
	
    
	@SuppressWarnings("unchecked")
	public final void downloadAllAdvertises() {
		 // Skipped entirely once a pass has completed, until AdvertiseProtocolCallback clears the
		 // flag.
		 if(!allDownloaded){
			logger.info("download advertise all start");
		   List<Integer> sids = DatabaseHelper.getInstance()
					.getAdvertiseDatabase().queryUnexisted();
			if (sids != null && sids.size()>0) {
				for (Integer id : sids) {
					WallpaperAdvertiseData item = getAdvertise(String
							.valueOf(id));
					// Only advertisements with a thumbnail are handled; the rest stay unmarked and
					// queryUnexisted returns them again.
					if(item!=null&&item.getThumbnail()!=null){
					logger.info("download advertise start");
					try {
						List<DownloadTaskData> tasks = new ArrayList<DownloadTaskData>();
						// Each file below is queued only when its local copy is missing, so a
						// later pass fetches just what is absent.
						if (item.getIcon() != null && !StringUtils.isEmpty(item.getIcon().getPath())) {
							String filePath =
									FileUtils.getLocalPath(item
											.getIcon().getPath());
							if (!new File(filePath).exists()) {
								DownloadTaskData downloadTaskData = new DownloadTaskData();
								downloadTaskData.setFileData(item.getIcon());
								tasks.add(downloadTaskData);
							}
						}
						
						if (item.getImage() != null && !StringUtils.isEmpty(item.getImage().getPath())) {
							String filePath =
									FileUtils.getLocalPath(item
											.getImage().getPath());
							if (!new File(filePath).exists()) {
								DownloadTaskData downloadTaskData  = new DownloadTaskData();
								downloadTaskData.setFileData(item.getImage());
								tasks.add(downloadTaskData);
							}
						}
						
						// For types other than wallpaper, the linked local wallpaper's thumbnail
						// is fetched too when that wallpaper has local data.
						if (!"wallpaper"
								.equals(item.getType())) {
							WallpaperLocalData wallpaper = WallpaperLocalManager
									.findLocalData(item
											.getWallpaper_id());
							if (wallpaper!=null&&wallpaper.getThumbnail() != null) {
								String filePath =
								FileUtils.getLocalPath(wallpaper.getThumbnail().getPath());
								if(!new File(filePath).exists()){
									DownloadTaskData downloadTaskData  = new DownloadTaskData();
									downloadTaskData.setFileData(wallpaper.getThumbnail());
									tasks.add(downloadTaskData);
								}
							}
						}
						
						if (item.getThumbnail() != null) {
							String filePath =
									FileUtils.getLocalPath(item
											.getThumbnail().getPath());
							if (!new File(filePath).exists()) {
								DownloadTaskData downloadTaskData  = new DownloadTaskData();
								downloadTaskData.setFileData(item.getThumbnail());
								tasks.add(downloadTaskData);
							}
						}
						
						// Every file is already present, so the advertisement is marked existing
						// here, since no listener will do it.
						if(tasks.size()==0){
							DatabaseHelper.getInstance()
							.getAdvertiseDatabase().markExisted(item.getId());
							continue;
						}
						// Queued at lowest priority and tagged with the ad type and the
						// advertisement id; AdvertiseDownloadListener marks it existing when the
						// group finishes.
						DownloadTaskGroup taskGroup = DownloadTaskManager
								.getManager().addTask((List)tasks,
										Priority.lowest);
						taskGroup.setType(Type.ad);
						taskGroup.setId(item.getId());
						taskGroup.create(new AdvertiseDownloadListener(
								this,item));
						taskGroup.start();
					} catch (Exception e) {
						// A failure for one advertisement is logged, and the loop moves on to the
						// next.
						logger.error("download advertise error", e);
					}
					logger.info("download advertise end");
					}
				}
			}
			// Set when the loop ends, before the queued downloads complete, so later calls skip
			// the pass until the flag is cleared.
			allDownloaded = true;
			logger.info("download advertise all end");
		 }
	}

}
