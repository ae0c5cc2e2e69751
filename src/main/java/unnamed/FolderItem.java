/*
 * One row of the image folder list: cover image path, display name, directory path and image
 * count; UpdateCountRunnable fills in the count.
 */
package unnamed;

public final class FolderItem {
	public String coverPath;
	public String folderName;
	public String folderPath;
	public int imageCount;
}
