package com.selrorix;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app as every test hosts it: Robolectric takes "Test" + the manifest's application class in
 * its place. Under NATIVE graphics, Robolectric's native runtime sets itself up on the first call
 * into it; when a download or image thread and the main thread make that first call at once, it
 * uses one thread's JNIEnv on the other and the JVM aborts ("JniConstants: Class not found:
 * java/nio/...Buffer"). On a device each thread has its own, so here the main thread makes that
 * first call, an image file's decode, before any of the app's threads start.
 */
public class TestFenrovelApplication extends FenrovelApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		File image = new File(getCacheDir(), "first-decode.png");
		try (FileOutputStream out = new FileOutputStream(image)) {
			Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		BitmapFactory.decodeFile(image.getPath());
		image.delete();
	}
}
