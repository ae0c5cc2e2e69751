package com.fenrovel.common.phone.util;

import com.fenrovel.common.utils.file.FileUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a path of the app's storage (FileUtils.getLocalPath) and, where no file stands there yet,
 * the asset of the same name that the package ships.
 */
public class PhoneFileUtils {

	public static boolean existFile(String path) {
		return FileUtils.isFileExist(path) || ApplicationStatus.existAssets(path);
	}

	/** A FileInputStream for a stored file, else an asset stream; null when neither exists. */
	public static InputStream readStream(String path) throws IOException {
		if (FileUtils.isFileExist(path)) {
			return new FileInputStream(FileUtils.getLocalPath(path));
		}
		try {
			return ApplicationStatus.readStream(path);
		} catch (IOException e) {
			return null;
		}
	}

	public static byte[] readFile(String path) throws IOException {
		return FileUtils.readBytesInputStream(readStream(path));
	}

	public static void writeFile(String path, byte[] data) throws IOException {
		FileUtils.writeBytesFile(data, FileUtils.getLocalPath(path));
	}
}
