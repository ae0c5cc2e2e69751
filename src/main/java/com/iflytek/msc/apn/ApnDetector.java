/*
 * Works out the kind of data link by reading the preferred APN row from the Android telephony
 * provider and matching its apn, and in one branch its user, against prefixes chosen by the SIM
 * operator. The constructor captures the operator once through SimInfo, queryApn turns the
 * preferred row into an ApnInfo, and getNetworkType maps that ApnInfo and the stored operator to
 * an ApnType, falling back to wifi otherwise.
 */
package com.iflytek.msc.apn;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 网络参数检测类
 */
public class ApnDetector {

    private static final Uri CARRIERS_URI = Uri.parse("content://telephony/carriers");
    /**
     * Content URI of the single preferred APN row, the only row queryApn reads.
     */
    private static final Uri PREFER_APN_URI = Uri.parse("content://telephony/carriers/preferapn");
    private List<Map<String, String>> apnList;
    private SimInfo.Operator operatorType;
    private Context context;
    private String simSerial;
    private String imsi;
    private String deviceId;

    public enum ApnType {
        wifi, cmwap, ctwap, uniwap, cmnet, uninet, ctnet
    }

    /**
     * SIM details are read once here, so a later SIM change is not seen by getNetworkType.
     */
    public ApnDetector(Context context) {
        this.context = context;
        SimInfo telephonyManager = new SimInfo(this.context);
        this.operatorType = telephonyManager.getOperator();
        this.imsi = telephonyManager.getImsi();
        this.simSerial = telephonyManager.getSimSerial();
        this.deviceId = telephonyManager.getDeviceId();
        this.apnList = new ArrayList();
    }

    /**
     * Prefix tests are case-sensitive: in the uniwap branch, apn "3gwap" matches but "3GWAP" gives
     * uninet. Within a known operator a miss picks the net type, so wifi comes only from no
     * preferred APN, an unmatched operator or an exception.
     */
    public ApnType getNetworkType() {
        try {
            ApnInfo apnInfo = queryApn();
            if (apnInfo != null) {
                String apn = apnInfo.getApn();
                String user = apnInfo.getUser();
                if (SimInfo.Operator.China_Mobile == this.operatorType) {
                    return apn.startsWith("cmwap") ? ApnType.cmwap : ApnType.cmnet;
                } else if (SimInfo.Operator.China_Unicom == this.operatorType) {
                    return (apn.startsWith("uniwap") || apn.startsWith("3gwap") || apn.startsWith("cmwap")) ? ApnType.uniwap : ApnType.uninet;
                } else if (SimInfo.Operator.China_Telecom == this.operatorType) {
                    // The user field is also checked for the prefix, after a null check because a
                    // missing user column leaves it null.
                    return (apn.startsWith("ctwap") || (user != null && user.startsWith("ctwap"))) ? ApnType.ctwap : ApnType.ctnet;
                } else {
                    return ApnType.wifi;
                }
            } else {
                return ApnType.wifi;
            }

        } catch (Exception e) {
            // Any exception, such as apn being null when its column was absent, falls through to
            // the wifi return below.
            System.out.print("");
        }

        return ApnType.wifi;
    }

    /**
     * 获得当前的接入点
     *
     * @return the apn
     */
    public ApnInfo queryApn() {
        // No projection or filter, so every column of the preferred row comes back;
        // ContentResolver.query may return null.
        Cursor cursor = context.getContentResolver().query(PREFER_APN_URI, null, null, null, null);
        ApnInfo apnInfo = null;

        // Only the first row is read; a null cursor or zero rows leaves apnInfo null, which
        // getNetworkType maps to wifi.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            int pos_id = cursor.getColumnIndex("_id");
            int pos_name = cursor.getColumnIndex("name");
            int pos_apn = cursor.getColumnIndex("apn");
            int pos_proxy = cursor.getColumnIndex("proxy");
            int pos_port = cursor.getColumnIndex("port");
            int pos_user = cursor.getColumnIndex("user");
            int pos_password = cursor.getColumnIndex("password");

            apnInfo = new ApnInfo();
            // getColumnIndex gives -1 for a missing column, so each field is set only when present
            // and otherwise keeps the ApnInfo default.
            if (pos_id != -1)
                apnInfo.setId(cursor.getShort(pos_id));
            if (pos_name != -1)
                apnInfo.setName(cursor.getString(pos_name));
            if (pos_apn != -1)
                apnInfo.setApn(cursor.getString(pos_apn));
            if (pos_proxy != -1)
                apnInfo.setProxy(cursor.getString(pos_proxy));
            if (pos_port != -1)
                apnInfo.setPort(cursor.getString(pos_port));
            if (pos_user != -1)
                apnInfo.setUser(cursor.getString(pos_user));
            if (pos_password != -1)
                apnInfo.setPassword(cursor.getString(pos_password));

            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }

        return apnInfo;
    }

    /**
     * apn信息
     */
    public class ApnInfo {
        private String name;
        private String apn;
        private int id;
        private String proxy;
        private String port;
        private String user;
        private String password;
        private String extra;

        /**
         * Id -1 and null strings mark values not read from the cursor; as a non-static inner
         * class, instances need an enclosing ApnDetector.
         */
        public ApnInfo() {
            this(null, null, -1, null, null, null, null, null);
        }

        public ApnInfo(String name, String apn, int id, String proxy,
                       String port, String user, String password, String extra) {
            this.name = name;
            this.apn = apn;
            this.id = id;
            this.proxy = proxy;
            this.port = port;
            this.user = user;
            this.password = password;
            this.extra = extra;
        }

        public void setUser(String user) {
            this.user = user;
        }

        public String getUser() {
            return user;
        }

        public void setProxy(String proxy) {
            this.proxy = proxy;
        }

        public void setPort(String port) {
            this.port = port;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setApn(String apn) {
            this.apn = apn;
        }

        public String getApn() {
            return this.apn;
        }

    }
}
