/*
 * Holds the same download fields as DownloadRecord plus the SoftwareDownloadService that created
 * it, with every value stored as passed.
 */
package unnamed;

import com.fenrovel.ui.download.SoftwareDownloadService;

public final class DownloadTaskInfo {
    public String appName;
    public String extra;
    public String flag;
    public String iconUrl;
    public String subtitle;
    public String packageName;
    public String sourceUrl;
    public String title;
    public String appId;
    final SoftwareDownloadService downloadService;

    public DownloadTaskInfo(SoftwareDownloadService softwaredownloadservice, String title, String subtitle,
        String appId, String appName, String iconUrl, String packageName, String sourceUrl, String flag,
        String extra) {
        downloadService = softwaredownloadservice;
        this.flag = "0";
        this.appName = appName;
        this.packageName = packageName;
        this.sourceUrl = sourceUrl;
        this.appId = appId;
        this.title = title;
        this.subtitle = subtitle;
        this.iconUrl = iconUrl;
        // This overwrites the earlier "0". A null flag ends as "0" and any other value is kept, so
        // flag is never null.
        this.flag = flag == null ? "0" : flag;
        this.extra = extra;
    }
}
