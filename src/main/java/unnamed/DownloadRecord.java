/*
 * Plain holder for one app download's texts, identifiers and URLs; flag starts as "0".
 */
package unnamed;

public final class DownloadRecord {
    public String appName;
    public String packageName;
    public String sourceUrl;
    public String appId;
    public String title;
    public String flag;
    public String subtitle;
    public String iconUrl;
    public String extra;

    public DownloadRecord() {
        flag = "0";
    }

    public DownloadRecord(String title, String subtitle, String appId, String appName, String iconUrl,
        String packageName, String sourceUrl, String flag, String extra) {
        this.flag = "0";
        this.appName = appName;
        this.packageName = packageName;
        this.sourceUrl = sourceUrl;
        this.appId = appId;
        this.title = title;
        this.subtitle = subtitle;
        this.iconUrl = iconUrl;
        // A null flag becomes "0", so flag is never null after either constructor, while the other
        // fields keep whatever was passed, null included.
        this.flag = flag == null ? "0" : flag;
        this.extra = extra;
    }
}
