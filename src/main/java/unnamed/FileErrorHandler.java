/*
 * Deletes the named file for an unrecoverable error; a recoverable error falls through the switch
 * and leaves the file untouched.
 */
package unnamed;

import com.fenrovel.common.utils.file.FileUtils;

public final class FileErrorHandler {
    public static void handleError(ErrorLevel errorLevel, String fileName) {
        switch (errorLevel) {
            case Unrecoverable:
                FileUtils.deleteFile(fileName);
                return;
        }
    }

}
