/*
 * Wallpaper states, each with the numeric code that is stored.
 */
package unnamed;

public enum WallpaperStatus {
   init(0),
   downloadPause(1),
   downloadIng(2),
   downloadEnd(3),
   buyed(10);

   int code = 0;

   private WallpaperStatus(int code) {
      this.code = code;
   }
}
