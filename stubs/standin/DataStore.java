/*
 * Part of the stand-in server (see StandInServer): the wallpapers, tags, adverts, update, notes,
 * weather and RSS files it is given, and the records (users, likes, downloads, uploads, notes,
 * statistics, UA) it writes under records/ of the same folder.
 */
package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

final class DataStore {
    final File root;
    final File records;

    DataStore(File root) {
        this.root = root;
        this.records = new File(root, "records");
        records.mkdirs();
    }

    /** Sub-folders of dir, sorted by name. */
    File[] entries(String dir) {
        File[] files = new File(root, dir).listFiles(File::isDirectory);
        if (files == null)
            return new File[0];
        Arrays.sort(files);
        return files;
    }

    static Properties info(File dir) {
        return load(new File(dir, "info.properties"));
    }

    static Properties load(File file) {
        Properties p = new Properties();
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                p.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return p;
    }

    /** The first file in dir whose name starts with prefix + ".", or null. */
    static File named(File dir, String prefix) {
        File[] files = dir.listFiles((d, n) -> n.startsWith(prefix + "."));
        if (files == null || files.length == 0)
            return null;
        Arrays.sort(files);
        return files[0];
    }

    /** The wallpaper's package: its one file that is not info.properties, source.xml or thumbnail.*. */
    static File packageFile(File dir) {
        File[] files = dir.listFiles(f -> f.isFile() && !f.getName().equals("info.properties")
                && !f.getName().equals("source.xml") && !f.getName().startsWith("thumbnail."));
        if (files == null || files.length == 0)
            return null;
        Arrays.sort(files);
        return files[0];
    }

    /** Path of a data file relative to the data folder, as the download URLs use it. */
    String relative(File f) {
        return root.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '/');
    }

    /** A file bean (path, url, length, MD5 hash), or null when f is null. */
    Beans.Bean fileBean(File f) {
        if (f == null)
            return null;
        String path = relative(f);
        return new Beans.Bean("file").put("path", path).put("url", path)
                .put("length", String.valueOf(f.length())).put("hash", md5(f));
    }

    static String md5(File f) {
        try {
            return md5(Files.readAllBytes(f.toPath()));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(String s) {
        return md5(s.getBytes(StandardCharsets.UTF_8));
    }

    static String md5(byte[] bytes) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b)
            sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    /** Latest modification time of the files under dir (0 when there are none). */
    static long stamp(File dir) {
        long t = dir.lastModified();
        File[] files = dir.listFiles();
        if (files != null)
            for (File f : files)
                t = Math.max(t, f.isDirectory() ? stamp(f) : f.lastModified());
        return dir.exists() ? t : 0L;
    }

    /** The data file at a download path, or null when it is outside the data folder or missing. */
    File file(String path) {
        File f = new File(root, path).getAbsoluteFile();
        try {
            if (!f.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator)
                    || f.getCanonicalPath().startsWith(records.getCanonicalPath()))
                return null;
        } catch (IOException e) {
            return null;
        }
        return f.isFile() ? f : null;
    }

    List<String> lines(String path) {
        File f = new File(root, path);
        try {
            return f.isFile() ? Files.readAllLines(f.toPath(), StandardCharsets.UTF_8) : new ArrayList<String>();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- records ----

    synchronized Properties record(String name) {
        return load(new File(records, name));
    }

    synchronized void saveRecord(String name, Properties p) {
        try (OutputStream out = new FileOutputStream(new File(records, name))) {
            p.store(new java.io.OutputStreamWriter(out, StandardCharsets.UTF_8), null);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Adds delta to the count under key in the record file and returns the new count. */
    synchronized long count(String name, String key, long delta) {
        Properties p = record(name);
        long n = Long.parseLong(p.getProperty(key, "0")) + delta;
        p.setProperty(key, String.valueOf(n));
        saveRecord(name, p);
        return n;
    }

    synchronized void append(String name, String line) {
        try {
            Files.write(new File(records, name).toPath(), (line.replace('\n', ' ') + "\n").getBytes(StandardCharsets.UTF_8),
                    java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    synchronized List<String> recordLines(String name) {
        File f = new File(records, name);
        try {
            return f.isFile() ? Files.readAllLines(f.toPath(), StandardCharsets.UTF_8) : new ArrayList<String>();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Writes bytes to a new file under records/dir and returns it. */
    synchronized File save(String dir, String suffix, byte[] bytes) {
        File d = new File(records, dir);
        d.mkdirs();
        File f = new File(d, System.currentTimeMillis() + "-" + (d.list().length + 1) + suffix);
        try {
            Files.write(f.toPath(), bytes);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return f;
    }
}
