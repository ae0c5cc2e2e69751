/*
 * Callback that the category message handler calls with the adapter's selected tag.
 */
package unnamed;

import com.fenrovel.common.data.simple.local.WallpaperTagData;

public interface ClassifyListener {
    void classifyChang(WallpaperTagData data);
}
