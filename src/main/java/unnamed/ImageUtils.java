/*
 * Static helpers for photos: reading an image file's EXIF rotation, rotating a bitmap, and listing
 * the device's image folders from the media store. getExifRotation's result can be passed directly
 * as rotateBitmap's degree.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 图片处理工具类
 */
public final class ImageUtils {

	private static ImageUtils instance = null;

	public static int getExifRotation(String imagePath) {
		if (TextUtils.isEmpty(imagePath)) {
			return 0;
		}
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(imagePath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (exif == null) {
			return 0;
		}
		int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
				ExifInterface.ORIENTATION_UNDEFINED);

		switch (orientation) {
		case ExifInterface.ORIENTATION_ROTATE_90:
			return 90;
		case ExifInterface.ORIENTATION_ROTATE_180:
			return 180;
		case ExifInterface.ORIENTATION_ROTATE_270:
			return 270;
		// Orientations other than the three plain rotations, such as mirrored ones, give 0.
		default:
			return 0;
		}
	}

	public static Bitmap rotateBitmap(Bitmap original, int degree) {
		// Zero returns the input untouched, even when it is null.
		if (degree == 0) {
			return original;
		}
		if (original == null) {
			return null;
		}
		Matrix m = new Matrix();
		m.postRotate(degree);
		Bitmap bmp = Bitmap.createBitmap(original, 0, 0, original.getWidth(),
				original.getHeight(), m, true);
		// The source is recycled once a rotated copy exists, so callers must use only the returned
		// bitmap.
		if (bmp != null) {
			original.recycle();
			original = bmp;
		}
		return original;
	}

	public static List queryImageFolders(Context context) {
		String[] columns = { MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME };

		List images = null;
		Cursor source = null;
		try {
			source = context.getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
					null, null, null);
			images = new ArrayList();
			Bundle bundle = new Bundle();
			// If the query throws, null is returned; a null cursor fails here and yields an empty
			// list.
			if (source.moveToFirst()) {
				int columnDataIndex = source
						.getColumnIndex(MediaStore.Images.Media.DATA);
				int bucketDisplayNamesIndex = source
						.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
				do {
					String imagePath = source.getString(columnDataIndex);
					String bucketDisplayName = source
							.getString(bucketDisplayNamesIndex);
					// Paths with no folder part, such as "a.jpg" or "/a.jpg", are skipped;
					// continue in a do-while still reaches moveToNext.
					int idx = imagePath.lastIndexOf("/");
					if (idx <= 0) {
						continue;
					}
					String folderPath = imagePath.substring(0, idx);
					// The bundle acts as a set of seen folders, so each folder gets one item whose
					// cover is its first image in cursor order.
					if (!bundle.containsKey(folderPath)) {
						bundle.putString(folderPath, imagePath);
						FolderItem folderModel = new FolderItem();
						folderModel.folderName = bucketDisplayName;
						folderModel.folderPath = folderPath;
						folderModel.coverPath = imagePath;
						images.add(folderModel);
					}
				} while (source.moveToNext());
				// Sorting happens only when rows exist; a failure mid-loop returns the unsorted
				// items collected so far.
				Collections
						.sort(images, new FolderModifiedComparator());
			}
		} catch (Exception e) {

		} finally {
			if (source != null) {
				source.close();
			}
		}

		return images;
	}

	public static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}
}
