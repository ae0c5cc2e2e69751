/*
 * Package kinds whose string values name the schedule entries and form the last-send keys in
 * SendScheduleChecker.
 */
package unnamed;

public enum SendPackageType {
    advertise("advertise"),
    wallpaper_list("wallpaper_list"),
    wallpaper_tag("wallpaper_tag");
    
    private String value;

    private SendPackageType(String str) {
        this.value = str;
    }

    public final String getValue() {
        return this.value;
    }
}
