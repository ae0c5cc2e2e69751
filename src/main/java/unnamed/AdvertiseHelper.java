/*
 * Reports advertised app downloads in two stages. recordDownloadStart sends an "advertise"
 * analysis report with flag "0" and marks the package as "1" in the private "ADVERTISE"
 * preferences, and checkAndClearAdvertise later reads that mark once and removes it.
 * saveAdvertisePackage appends the package name to the file at
 * PhoneSystemStatus.getAdvertiseFilePath(). reportPendingAdvertise drains that file: it sends a
 * flag "10" report for each package with a positive sid, resets the sid, then deletes the file.
 * Each public method with a body catches and logs any Exception itself.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenrovel.common.data.simple.local.ApplicationAnalysisData;
import com.fenrovel.common.data.simple.local.WallpaperAdvertiseData;
import com.fenrovel.common.data.simple.protocol.SimpleApplicationAnalysisProtocol;
import com.fenrovel.common.phone.util.PhoneSystemStatus;
import com.fenrovel.common.utils.file.FileUtils;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.common.utils.string.EncodingUtils;
import com.fenrovel.common.utils.string.StringUtils;
import com.fenrovel.core.service.ServiceProvider;
import com.fenrovel.xml.protocol.IProtocolCallBack;
import com.fenrovel.xml.protocol.SessionParameters;
import com.fenrovel.xml.protocol.SimpleProtocolParameters;
import com.selrorix.FenrovelActivity;

public class AdvertiseHelper
{

    private static ILogger logger = LoggerFactory.getLogger(AdvertiseHelper.class);

    public static void init(){
    }
    
    /**
     * Every report goes through here, and any type already set is overwritten with "advertise".
     * The data is wrapped in a SimpleApplicationAnalysisProtocol and SimpleProtocolParameters
     * before ServiceProvider.toQuery receives it, with the callback attached, which may be null.
     */
    private static void sendAnalysis(ApplicationAnalysisData applicationAnalysisData, IProtocolCallBack callback){
        applicationAnalysisData.setType("advertise");
        SimpleApplicationAnalysisProtocol simpleApplicationAnalysisProtocol = new SimpleApplicationAnalysisProtocol();
        simpleApplicationAnalysisProtocol.setApplicationAnalysisData(applicationAnalysisData);
        SessionParameters parameters = new SimpleProtocolParameters(simpleApplicationAnalysisProtocol);
        parameters.setCallback(callback);
        ServiceProvider.getServiceProvider().toQuery(parameters);
    }
    
    public static void recordDownloadStart(WallpaperAdvertiseData wallpaperAdvertiseData, Context context)
    {
        try
        {
            ApplicationAnalysisData applicationAnalysisData = new ApplicationAnalysisData();
            applicationAnalysisData.setApp_id(wallpaperAdvertiseData.getId());
            // This report carries flag "0" and no id, unlike the flag "10" report in
            // reportPendingAdvertise, which also sets the id from the sid.
            applicationAnalysisData.setFlag("0");
            applicationAnalysisData.setApp_name(wallpaperAdvertiseData.getName());
            applicationAnalysisData.setApp_package_name(wallpaperAdvertiseData.getSoftware_pkg());
            
            IProtocolCallBack callback = new AdvertiseAnalysisCallback(wallpaperAdvertiseData);
            
            sendAnalysis(applicationAnalysisData, callback);
            
            // The mark is written only after sendAnalysis returns, so an exception while building
            // or sending the report leaves the package unmarked, and checkAndClearAdvertise then
            // returns false for it.
            SharedPreferences pref = context.getSharedPreferences("ADVERTISE",Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(wallpaperAdvertiseData.getSoftware_pkg(), "1");
            editor.commit();
            logger.info("[application] [downloadstart] [{}]",wallpaperAdvertiseData.getSoftware_pkg());
        }
        catch (Exception e)
        {
            logger.error("", e);
        }
    }

    /**
     * Each call appends the UTF bytes of ";" plus the name, so calls with "com.a" and "com.b"
     * leave ";com.a;com.b". Duplicates are appended again.
     */
    public static void saveAdvertisePackage(String packageName, Context context) {
        try {
            FenrovelActivity.initJava(context, PhoneSystemStatus.PROCESS_TYPE.main_page);
            String path = PhoneSystemStatus.getAdvertiseFilePath();
            logger.info("add package:" + packageName);
            FileUtils.writeBytesFile(EncodingUtils.getUTFBytes(";" + packageName),
                    path, true);
        } catch (Exception e) {
            logger.error("write file error", e);
        }
    }

    /**
     * Returns true at most once per mark, because a stored "1" is removed before returning, so a
     * second call for the same package returns false. A missing key reads as "0", and any
     * exception also yields false.
     */
    public static boolean checkAndClearAdvertise(final Context context, final String packageName)
    {
        try
        {
            SharedPreferences pref = context.getSharedPreferences("ADVERTISE",Context.MODE_PRIVATE);
            if ("1".equals(pref.getString(packageName, "0"))) {
                SharedPreferences.Editor editor = pref.edit();
                editor.remove(packageName);
                editor.commit();
                logger.info("[application] [{}] [{}]", packageName, "true");
                return true;
                }
        }
        catch (Exception e)
        {
            logger.error("", e);
        }
        logger.info("[application] [{}] [{}]", packageName, "false");
        return false;
    }
    
    public static void reportPendingAdvertise()
    {
        try
        {
            String path = PhoneSystemStatus.getAdvertiseFilePath();
            byte[] packageNamesData = FileUtils.readBytesFile(path);
            String packageNames = EncodingUtils.getUTFString(packageNamesData);
            if (packageNames!=null)
            {
                // With ";com.a;com.b" the split gives "", "com.a" and "com.b", and the leading
                // empty entry is skipped by the isEmpty check below.
                String[] packNames = packageNames.split(";");
                for (String packageName : packNames)
                {
                    if (!StringUtils.isEmpty(packageName))
                    {
                        AdvertiseManager advertiseManager = AdvertiseManager.getInstance();
                        if (advertiseManager == null) {
                            logger.error("AdvertiseHandler is null, package name is " + packageName);
                        }
                        WallpaperAdvertiseData wallpaperAdvertiseData = advertiseManager.getAdvertiseFromDb(packageName);
                        if (wallpaperAdvertiseData == null) {
                            logger.error("AdvertiseHandler WallpaperAdvertiseData is null, package name is " + packageName);
                        }
                    	else 
                    	{
                            // A missing or non-numeric sid parses to the default 0. Only a
                            // positive sid sends the flag "10" report, and that report has no
                            // callback.
                            if (StringUtils.parseInt(wallpaperAdvertiseData.getSid(), 0)>0)
                            {
                                ApplicationAnalysisData applicationAnalysisData = new ApplicationAnalysisData();
                                applicationAnalysisData.setId(wallpaperAdvertiseData.getSid());
                                applicationAnalysisData.setApp_id(wallpaperAdvertiseData.getId());
                                applicationAnalysisData.setFlag("10");
                                applicationAnalysisData.setApp_name(wallpaperAdvertiseData.getName());
                                applicationAnalysisData.setApp_package_name(wallpaperAdvertiseData.getSoftware_pkg());
                                sendAnalysis(applicationAnalysisData, null);
                            }
                            // The sid is set to "0" for every package whose data is found, whether
                            // or not a report went out, so a second pass over the same data sends
                            // nothing.
                            AdvertiseManager.updateSid(wallpaperAdvertiseData, "0");
                        }
                    }
                }
            }
            // The file is removed even when its content decodes to null. An exception part way
            // through skips this line and leaves the file for the next run.
            FileUtils.deleteFile(path);
        }
        catch (Exception e)
        {
            logger.error("", e);
        }
    }
}
