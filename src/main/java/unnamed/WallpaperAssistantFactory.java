/*
 * Returns the invisible assistant when b is true, otherwise the activity one; each call builds a
 * new instance.
 */
package unnamed;

public final class WallpaperAssistantFactory {
    public static WallpaperAssistant create(boolean b) {
        return b ? new InvisibleWallpaperAssistant() : new ActivityWallpaperAssistant();
    }
}
