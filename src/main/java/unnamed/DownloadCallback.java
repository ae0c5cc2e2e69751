package unnamed;

/**
 * Listener handed to an HttpDownloadTask for the file it writes.
 */
public interface DownloadCallback {
}
