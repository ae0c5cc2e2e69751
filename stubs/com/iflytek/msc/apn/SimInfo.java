/*
 * Stand-in for the speech SDK (com.iflytek), which no registry serves: only the members that
 * com.iflytek.msc.recognizer.SpeechRecognizer calls. There is no speech server here, so no session
 * ever logs in.
 */
package com.iflytek.msc.apn;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * SIM details from the TelephonyManager; null where the phone does not give them.
 */
public class SimInfo {

    public enum Operator {
        China_Mobile, China_Unicom, China_Telecom, Unknown
    }

    private final TelephonyManager tm;

    public SimInfo(Context context) {
        this.tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** From the SIM's MCC+MNC. */
    public Operator getOperator() {
        String op = tm.getSimOperator();
        if (op == null)
            return Operator.Unknown;
        if (op.equals("46000") || op.equals("46002") || op.equals("46007"))
            return Operator.China_Mobile;
        if (op.equals("46001") || op.equals("46006"))
            return Operator.China_Unicom;
        if (op.equals("46003") || op.equals("46005") || op.equals("46011"))
            return Operator.China_Telecom;
        return Operator.Unknown;
    }

    public String getImsi() {
        try {
            return tm.getSubscriberId();
        } catch (SecurityException e) {
            return null;
        }
    }

    public String getSimSerial() {
        try {
            return tm.getSimSerialNumber();
        } catch (SecurityException e) {
            return null;
        }
    }

    public String getDeviceId() {
        try {
            return tm.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }
}
