/*
 * Home list kinds; PageInitRunnable compares page tags against hottest.
 */
package unnamed;

public enum WallpaperListType {
    hottest, lastest, category;
}
