/*
 * Orders FolderItem objects by the last-modified time of their folder paths, newest first.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

final class FolderModifiedComparator implements Comparator {

	@Override
	public final int compare(Object leftObj, Object rightObj) {
		FolderItem lhs = (FolderItem) leftObj;
		FolderItem rhs = (FolderItem) rightObj;

		String l = lhs.folderPath;
		String r = rhs.folderPath;
		File lf = new File(l);
		File rf = new File(r);

		// Only the sign of the difference is used; a missing folder reads as time 0 and sorts
		// last.
		long result = lf.lastModified() - rf.lastModified();

		if (result > 0) {
			return -1;
		} else {
			return result == 0 ? 0 : 1;
		}
	}
}
