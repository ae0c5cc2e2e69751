/*
 * Runnable that runs processFiles for an assistant's scanned files on the thread start creates
 * when not synchronous, logging exceptions as warnings as the synchronous path does.
 */
package unnamed;

import java.io.File;

final class AssistantScanTask implements Runnable {
    final AbstractWallpaperAssistant owner;
    final File[] files;

    AssistantScanTask(AbstractWallpaperAssistant owner, File[] files) {
        this.owner = owner;
        this.files = files;
    }

    public final void run() {
        try {
            owner.processFiles(files);
        } catch (Exception e) {
            AbstractWallpaperAssistant.logger.warn("AbstractAssistant start", e);
        }
    }
}
