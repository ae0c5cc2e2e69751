/*
 * File helpers for copying, deleting, renaming, reading, writing, hashing and unzipping. Relative
 * names pass through getLocalPath, which applies encodeExt and prefixes the root path from
 * PhoneSystemStatus. The copy, read, write and unzip helpers throw IOException, while the delete
 * and rename helpers report through boolean results or ignore failures.
 */
package com.fenrovel.common.utils.file;

import com.fenrovel.common.phone.util.PhoneSystemStatus;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.common.utils.string.DigestStringUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtils {
	public static void copyDir(File sourceDir, File targetDir)
			throws IOException {
		if (!targetDir.exists()) {
			targetDir.mkdirs();
		}
		// listFiles returns null when the source is not a directory or cannot be read; then only
		// the target directory is created.
		File[] files = sourceDir.listFiles();
		if (files != null) {
			for (File file : files) {
				String sourceChildPatch = targetDir.getCanonicalPath() + "/" + file.getName();
				File targetFile = new File(sourceChildPatch);
				if (file.isFile()) {
					copyFile(file, targetFile);
				} else if (file.isDirectory())
					copyDir(file, targetFile);
			}
		}
	}

	public static void copyFile(File sourceFile, File targetFile)
			throws IOException {
		// The input is opened first, so if the output cannot be opened the input is closed before
		// the exception is rethrown. The target is overwritten, and its parent must already exist.
		FileInputStream input = new FileInputStream(sourceFile);
		FileOutputStream output;
		try {
			output = new FileOutputStream(targetFile);
		} catch (IOException e) {
			input.close();
			throw e;
		}
		try {
			byte[] buffer = new byte[1024];
			int len;
			while ((len = input.read(buffer)) != -1) {
				output.write(buffer, 0, len);
			}
		} finally {
			input.close();
			output.close();
		}
	}

	public static void copyFileTo(InputStream input, String targetPath)
			throws IOException {
		LoggerFactory.getLogger(FileUtils.class).debug("[copy to] [{}]", targetPath);
		File targetFile = new File(targetPath);
		// Missing parent directories are created, and the caller's input stream is closed here
		// too, even on failure.
		File parentFile = targetFile.getParentFile();
		if (!parentFile.exists()) {
			parentFile.mkdirs();
		}
		OutputStream output = new FileOutputStream(targetFile);
		try {
			byte[] buffer = new byte[10240];
			int len;
			while ((len = input.read(buffer)) != -1) {
				output.write(buffer, 0, len);
			}
		} finally {
			output.close();
			input.close();
		}
	}

	public static void deleteDir(File file) {
		// Children are deleted first because File.delete fails on a non-empty directory; failed
		// deletes are ignored, so parts may remain.
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File child : files) {
					if (child.isFile()) {
                        child.delete();
                    } else if (child.isDirectory())
						deleteDir(child);
				}
			}
			file.delete();
		} else {
			file.delete();
		}
	}

	public static boolean deleteFile(String path) {
		LoggerFactory.getLogger(FileUtils.class).info("delete file:{}", path);
		File file = new File(path);
		// False when the file is missing or is a non-empty directory.
		return file.delete();
	}

	public static String encodeExt(String name){
		// Drops .pet and swaps the extension before it for an encoded one. For "a/34.swf.pet"
		// (length 12), lastIndexOf searches back from index 7 and finds the dot at 4, so ext is
		// ".swf" and the result is "a/34.vla". An unlisted ".doc" stays, giving "x.doc". The name
		// must contain another dot before .pet.
		if (name != null && name.endsWith(".pet")) {
			int start = name.lastIndexOf(".", name.length() - 5);
			String ext = name.substring(start, name.length() - 4);
			String headPath = name.substring(0, start);
			if (".swf".equals(ext))
				ext = ".vla";
			else if (".png".equals(ext))
				ext = ".vlb";
			else if (".gif".equals(ext))
				ext = ".vlc";
			else if (".jpg".equals(ext))
				ext = ".vld";
			else if (".bmp".equals(ext))
				ext = ".vle";
			else if (".avi".equals(ext))
				ext = ".vlf";
			else if (".mp4".equals(ext))
				ext = ".vlg";
			else if (".flv".equals(ext))
				ext = ".vlh";
			else if (".txt".equals(ext))
				ext = ".vli";
			else if (".data".equals(ext))
				ext = ".vlj";
			else if (".send".equals(ext)) {
				ext = ".vlk";
			}
			name = headPath + ext;
		}

		return name;
	}

	public static String getDatabasePath(String databaseName){
		return FileUtils.getLocalPath("databases/" + databaseName);
	}

	public static String getFileHash(String path) {
		String hash;
		try {
			// An IOException yields the hash "0" rather than an exception.
			hash = DigestStringUtils.hash(FileUtils.readBytesFile(path));
		} catch (IOException e) {
			e.printStackTrace();
			hash = "0";
		}
		return hash;
	}

	public static long getFileLength(String path) {
		// File.length gives 0 for a missing file, so absence and emptiness look alike.
		return new File(path).length();
	}

	public static FileInputStream getInputStreamFile(String path)
			throws FileNotFoundException {
		File file = new File(path);
		// Null for a missing path or a directory; the caller must close the returned stream.
		if (!file.isFile()) {
			return null;
		}
		return new FileInputStream(path);
	}

	public static long getLastModified(String path) {
		return new File(path).lastModified();
	}

	public static String getLocalPath(String name) {
		// Null maps to "", which gives the root path itself. A name starting with "/" is treated
		// as absolute and returned after encodeExt; any other name is appended to the root path
		// with no separator added.
		name = name == null ? "" : encodeExt(name);
		String rootPath = PhoneSystemStatus.getRootPath();
		return name.startsWith("/") ? name : rootPath + name;
	}

	public static boolean isFileExist(String name) {
		String filePath = getLocalPath(name);
		File file = new File(filePath);
		try {
			return file.isFile();
		} catch (Exception e) {
		}
		return false;
	}

	public static void main(String[] args) {
		getLocalPath("a/34.swf.pet");
	}

	public static byte[] readBytesFile(String path) throws IOException {
		File file = new File(path);
		if (!file.isFile()) {
			return null;
		}
		FileInputStream fos = new FileInputStream(file);
		DataInputStream dxs = new DataInputStream(fos);
		// The buffer is sized from the length at this moment, cast to int. readFully throws
		// EOFException if the file has shrunk by the time it is read. Closing the DataInputStream
		// also closes the FileInputStream.
		byte[] buff = new byte[(int) file.length()];
		try {
			dxs.readFully(buff);
			LoggerFactory.getLogger(FileUtils.class).debug("read file:{}", path);
		} finally {
			dxs.close();
		}
		return buff;
	}

	public static byte[] readBytesInputStream(InputStream input)
			throws IOException {
		if (input == null)
			return null;
		// Reads to end of stream 10 KB at a time and always closes the input, even on failure.
		try {
			ByteArrayOutputStream array = new ByteArrayOutputStream();
			byte[] buff = new byte[10240];
			int offset = 0;
			while (true) {
				if ((offset = input.read(buff)) == -1) {
					break;
				}
				array.write(buff, 0, offset);
			}
			return array.toByteArray();
		} finally {
			input.close();
		}
	}

	public static boolean rename(String path1, String path2) {
		File file1 = new File(path1);
		File file2 = new File(path2);
		File bakFile = new File(path2 + ".backup");
		boolean result = false;
		// An existing destination is first moved aside to path2 plus ".backup". After a successful
		// rename the backup is deleted; otherwise it is moved back, so the old destination
		// survives a failed rename. If the source is not a regular file, nothing is touched and
		// the result is false.
		if (file1.isFile()) {
			if (file2.isFile()) {
				file2.renameTo(bakFile);
			}
			result = file1.renameTo(file2);
			if (result) {
				bakFile.delete();
			} else {
				bakFile.renameTo(file2);
			}

			LoggerFactory.getLogger(FileUtils.class).info("src:{} rename to dest{} result:{}", path1,path2, result);
		}
		return result;
	}

	public static int unZipFile(String zipPath, String targetPath)
			throws IOException {
		if (targetPath == null) {
			targetPath = "";
		}
		int count = 0;

		ZipFile zFile = new ZipFile(new File(zipPath));
		Enumeration<? extends ZipEntry> arr = zFile.entries();
		byte[] buffer = new byte[10240];
		int len = 0;

		long begin = System.currentTimeMillis();
		LoggerFactory.getLogger(FileUtils.class).debug("unzip fenrovel.zip begin");
		try {
			// The canonical base gets a trailing separator so that a sibling such as root/outside
			// fails the prefix check for root/out.
			String basePath = new File(FileUtils.getLocalPath(targetPath)).getCanonicalPath();
			if (!basePath.endsWith(File.separator)) {
				basePath = basePath + File.separator;
			}
			while (arr.hasMoreElements()) {
				ZipEntry ze = arr.nextElement();
				if (!ze.isDirectory()) {
					LoggerFactory.getLogger(FileUtils.class).debug("ze.getName() = {}", ze.getName());
					// Entry names are appended to targetPath directly, so targetPath needs a
					// trailing "/" to act as a directory. The names also pass through encodeExt,
					// so ".pet" entries are stored under encoded names.
					String fullPath = FileUtils.getLocalPath(targetPath + ze.getName());
					File path = new File(fullPath);
					// An entry that resolves outside the base, such as "../x", stops extraction
					// with an IOException; files already written stay.
					if (!path.getCanonicalPath().startsWith(basePath)) {
						throw new IOException("zip entry outside target directory: " + ze.getName());
					}
					if (!path.getParentFile().exists()) {
						path.getParentFile().mkdirs();
					}
					InputStream input = zFile.getInputStream(ze);
					OutputStream output = new FileOutputStream(path);
					try {

						while ((len = input.read(buffer)) != -1) {
							output.write(buffer, 0, len);
						}
					} finally {
						output.close();
						input.close();
					}
					// Only file entries are counted; directory entries are skipped, and
					// directories are created from each file's parent.
					count++;
				}
			}
		} finally {
			zFile.close();
		}
		long end = System.currentTimeMillis();
		LoggerFactory.getLogger(FileUtils.class).debug("finish unzip fenrovel.zip,spend {}ms", end - begin);
		return count;
	}

	public static void writeBytesFile(byte[] buff, String path)
			throws IOException {
		writeBytesFile(buff, path, false);
	}

	public static void writeBytesFile(byte[] buff, String path, boolean append)
			throws IOException {
		File file = new File(path);
		File par = file.getParentFile();
		if (!par.exists()) {
			par.mkdirs();
		}

		LoggerFactory.getLogger(FileUtils.class).debug("write file start:{}", file.getCanonicalPath());
		// When append is true, the bytes are added to an existing file; when false, the file is
		// replaced. Missing parent directories are created first.
		FileOutputStream fos = new FileOutputStream(file, append);
		try {
			fos.write(buff);
			fos.flush();
			LoggerFactory.getLogger(FileUtils.class).debug("write file finish:{}", file.getCanonicalPath());
		} finally {
			fos.close();
		}
	}
}
