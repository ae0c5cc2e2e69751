package unnamed;

/**
 * Receives the queue count read from the wallpaper database.
 */
public interface DownloadCountListener {

    /**
     * when the count of wallpaper queue changed.
     * 
     * @param count int value.
     */
    void onDownloadCountChanged(int count);
}
