/*
 * Accepts only visible regular files whose lower-cased name ends with one of the listed
 * extensions. For example, photo.JPG passes, while directories and hidden files are always
 * rejected.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

public final class ImageFileFilter implements FileFilter {
    
    private static final String[] IMAGE_EXTENSIONS = new String[] {
            ".png", ".jpg", ".jpeg", ".gif", ".bmp"
    };
    
    @Override
    public final boolean accept(File f) {
        if (!f.isHidden() && !f.isDirectory() && f.isFile()) {
            for (String ext : IMAGE_EXTENSIONS) {
                if (f.getName().toLowerCase().endsWith(ext)) {
                    return true;
                }
            }
        }
        
        return false;
    }
}
