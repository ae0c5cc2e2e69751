/*
 * Turns the current system wallpaper into a local static wallpaper entry. The drawable is rendered
 * into a bitmap, compressed to JPEG, named after part of its MD5 digest and written under the
 * paper_setting path. The same path then serves as both image and thumbnail of a one-layer
 * background resource. That resource is wrapped in source, item and local data records, which are
 * saved through WallpaperSourceManager, the wallpaper database and WallpaperLocalManager, and the
 * id is kept under the local_wallpaper_id setting.
 */
package unnamed;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.fenrovel.common.data.simple.local.WallpaperItemData;
import com.fenrovel.common.data.simple.local.WallpaperLocalData;
import com.fenrovel.common.data.simple.local.WallpaperResourceData;
import com.fenrovel.common.data.simple.local.WallpaperSourceData;
import com.fenrovel.common.utils.file.FileUtils;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.database.DatabaseHelper;
import com.fenrovel.util.function.PetSetting;
import com.fenrovel.xml.document.DocumentProvider;
import com.selrorix.FenrovelApplication;
import com.selrorix.wallpaper.resource.number462.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class LocalWallpaperCreator {

	private static final ILogger logger = LoggerFactory
			.getLogger(LocalWallpaperCreator.class);
	/**
	 * Captures the current system wallpaper as a JPEG under paper_setting and
	 * registers it as a local static wallpaper.
	 */
	public static WallpaperLocalData createLocalWallpaper() {
		
		WallpaperManager wpm = WallpaperManager.getInstance(FenrovelApplication
				.getInstance());
		// create a bitmap object
		Drawable d = wpm.getDrawable();
		// The bitmap takes the drawable's intrinsic size, and the matching bounds below make the
		// drawing fill it exactly.
		Bitmap tempBitmap = Bitmap.createBitmap(d.getIntrinsicWidth(),
				d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		Canvas tempCanvas = new Canvas(tempBitmap);
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		d.draw(tempCanvas);
		
		ByteArrayOutputStream bytearray = new ByteArrayOutputStream();
		tempBitmap.compress(Bitmap.CompressFormat.JPEG, 100  ,bytearray);
		// Recycled right after compression, since the JPEG bytes are all that later steps use.
		tempBitmap.recycle();
		
		byte[] byteArray = bytearray.toByteArray();
		// calculate the number for file md5
		String fileHash = "-1";
		MessageDigest m;
		try {
			m = MessageDigest.getInstance("MD5");
			m.update(byteArray);
			byte[] digest = m.digest();
			byte[] newdig = new byte[4];
			System.arraycopy(digest, 0, newdig, 0, 4);
			// The first 4 digest bytes are read as a signed number and made positive. For example,
			// bytes 80 00 00 00 give -2147483648, whose absolute value yields "-2147483648"; the
			// result always starts with a minus sign.
			fileHash = "-" + new BigInteger(newdig).abs().toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		
		logger.debug("fileHash is:" + fileHash);
		// Identical JPEG bytes produce the same name, so capturing the same wallpaper again reuses
		// the same path.
		String fileName = fileHash + ".jpg";
		String localPath = DocumentProvider.getProvider().getPath(
				"paper_setting",fileName);
		
		// write to file
		String WallpaperLocalFileAbsPath = FileUtils.getLocalPath(localPath);
		try {
			FileUtils.writeBytesFile(byteArray,WallpaperLocalFileAbsPath);
		} catch (IOException e) {
			e.printStackTrace();
			// A failed write returns null before any record is saved.
			return null;
		}
		
		// here create the resource data
		WallpaperResourceData resourcedData = new WallpaperResourceData();
		resourcedData.setType("background");
		resourcedData.getImage().setPath(localPath);
		resourcedData.getThumbnail().setPath(localPath);
		resourcedData.setKey("background");
		resourcedData.setPosx("0");
		resourcedData.setPosy("0");
		// A single background layer placed at the origin on screen 1.
		resourcedData.setId("0");
		resourcedData.setLayer("0");
		resourcedData.setScreen("1");

		// here create the sourcedata
		WallpaperSourceData wallpaperSource = new WallpaperSourceData();
		// The source and item both use the hash as their id, which ties the file, the saved source
		// and the database row together.
		wallpaperSource.setId(fileHash);
		wallpaperSource.addResourceData(resourcedData);
		wallpaperSource.setType("static");

		// create the item data
		WallpaperItemData wallpaperItemData = wallpaperSource.getItemData();
		wallpaperItemData.setId(fileHash);
		wallpaperItemData.setType("1");
		wallpaperItemData.setSlide("1");
		wallpaperItemData.setIndex("0");
		
		wallpaperItemData.setName(FenrovelApplication.getInstance()
				.getText(R.string.wallpaper_local_name).toString());
		wallpaperItemData.setDescription(FenrovelApplication.getInstance()
				.getText(R.string.wallpaper_local_describe).toString());
		wallpaperItemData.setDownload("0");
		wallpaperItemData.setLiked("0");
		logger.verbose("wallpaperItemData localPath is " + localPath);
		wallpaperItemData.getThumbnail().setPath(localPath);
		// save the local wallpaper source~
		WallpaperSourceManager.saveSourceData(wallpaperSource);
		//create the WallpaperLocalData
		WallpaperLocalData wallpaperLocalData = new  WallpaperLocalData();
		wallpaperLocalData.setId(wallpaperItemData.getId());
		wallpaperLocalData.setName(wallpaperItemData.getName());
		wallpaperLocalData.getThumbnail().setPath(localPath);
		wallpaperLocalData.setExist("1");
		wallpaperLocalData.setEnable("1");
		wallpaperLocalData.setType("static");
		//save the table line
		DatabaseHelper.getInstance().getWallpaperDatabase().saveWallpaper(wallpaperLocalData);
		
		WallpaperLocalManager.addMyPaper(wallpaperSource.getId(), true);
		WallpaperLocalManager.markExisting(wallpaperSource.getId());
		WallpaperLocalManager.saveSourceData(wallpaperSource);
		// The setting is written last, once every store already holds the new id.
		PetSetting.setSimpleKey("local_wallpaper_id",
				wallpaperSource.getId());
		return wallpaperLocalData;
	}

}
