package com.fenrovel.apd.rss;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * File helpers for the feed.
 */
public final class FileOperateUtil {

    private FileOperateUtil() {
    }

    /**
     * Writes the text as UTF-8, replacing the file and creating its folder when missing.
     */
    public static void saveAsFile(String path, String content) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(content.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }
}
