/*
 * Callbacks for refreshing a list and loading more items; WallpaperViewHandler calls onRefresh
 * when it handles message 2.
 */
package unnamed;

public interface RefreshListener {
    public abstract void onRefresh();

    public abstract void onMore();
}
