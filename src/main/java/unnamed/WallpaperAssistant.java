/*
 * Assistant contract: set the id, listener, auto-apply flag and scan path, then call start, whose
 * flag chooses the calling thread or a new one.
 */
package unnamed;

import android.content.Context;

public interface WallpaperAssistant {
    void start(Context context, boolean synchronous);

    void setWallpaperId(String wallpaperId);

    void setListener(AssistantListener listener);

    void setAutoApply(boolean autoApply);

    String getScanPath();

    void setScanPath(String path);
}
