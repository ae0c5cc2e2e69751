/*
 * Runs an in-app billing flow for an Android activity. It reads the app's identifiers from meta
 * info into MultimodeConfig, looks in a local SQLite store for earlier purchases or
 * authorizations, and otherwise asks for a price and has the user confirm before opening an input
 * dialog. init sends an encrypted price query, and the answer comes back through the
 * RequestCallBack methods: wostore_success shows the confirm dialog on the UI thread, and
 * wostore_fail passes the error text through a Handler. The activity, update callback and screen
 * width live on the one instance from getInstance, so each entry point overwrites what the
 * previous caller set.
 */
package com.ixrivik.MultimodeBilling;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.ixrivik.MultimodeBilling.SqlLite.BillSQLiteHelper;
import com.ixrivik.MultimodeBilling.beans.AuthenPriceRsp;
import com.ixrivik.MultimodeBilling.beans.GetMessageRsp;
import com.ixrivik.MultimodeBilling.dialog.ZInputDialog;
import com.ixrivik.MultimodeBilling.dialog.ZInputDialog2;
import com.ixrivik.MultimodeBilling.network.RequestCallBack;
import com.ixrivik.MultimodeBilling.network.RequestDispatch;
import com.ixrivik.MultimodeBilling.network.UpdateBalance;
import com.ixrivik.MultimodeBilling.tools.PhoneInfoTools;
import com.zte.appstore.common.tool.crypt.CryptUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MutimodeBillingPulgin implements RequestCallBack {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static MutimodeBillingPulgin instance;
    private BillSQLiteHelper dbHelper;
    private UpdateBalance m_UpdateBalance;
    ProgressDialog dialog;
    private Activity myContext = null;
    /**
     * isAuthened reads hRet and status from this after AuthPriceHandle is constructed, and
     * subscribe reads its payfee for the confirm dialog; setAuthenPriceRsp replaces it.
     */
    public static AuthenPriceRsp authenPriceRsp = new AuthenPriceRsp();
    private GetMessageRsp mGetMessageRsp;

    /**
     * These hold the raw meta values as read by checkMetaAppid, before their prefixes are cut off;
     * checkLocalCopyRight compares stored rows against both the raw Appid and the trimmed id.
     */
    String Appid = "";
    String cpid = "";
    String fid = "";
    private SQLiteDatabase db;
    private Cursor cursor;
    /**
     * checkMetaAppid and wostore_fail replace this with a new Message before each send, because
     * Android does not allow a Message that is already queued to be sent again.
     */
    private Message msg = new Message();
    private int ScreenWidth;
    /**
     * wostore_fail sets this to "Fail"; doFailEvent reads it and resets it to "notFail" so the
     * next handler message takes its normal path.
     */
    private String isFail = "notFail";



    public static MutimodeBillingPulgin getInstance() {
        instance = instance != null ? instance : new MutimodeBillingPulgin();
        return instance;
    }

    public static AuthenPriceRsp getAuthenPriceRsp() {
        return authenPriceRsp;
    }

    public static void setAuthenPriceRsp(AuthenPriceRsp authenPriceRsp) {
        MutimodeBillingPulgin.authenPriceRsp = authenPriceRsp;
    }

    public MutimodeBillingPulgin() {
        super();
    }

    /**
     * Stores the consume code and key first, because checkMetaAppid and the database query read
     * them from MultimodeConfig. Returns true when the database has an authorization row for the
     * app id, consume code, IMSI and current time, or when the response has hRet "0" and status
     * "000". Returns false otherwise, including when the meta lookup fails.
     */
    public boolean isAuthened(String consumeCode, String keyStr, Activity _Context, UpdateBalance _UpdateBalance) {
        Log.v("auth", "");
        myContext = _Context;

        MultimodeConfig.setConsumeCode(consumeCode);
        MultimodeConfig.setKey(keyStr);
        MultimodeConfig.initMessage();
        if (checkMetaAppid()) {
            initData();

            // Fourteen digits running from year down to seconds, passed to queryIsAuth as the
            // check time.
            String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            if (dbHelper.queryIsAuth(MultimodeConfig.getAppId(), consumeCode, PhoneInfoTools.getIMSI(myContext), time)) {
                return true;
            } else {
                // 鉴权头处理
                showProgressDialog();
                // The check below reads authenPriceRsp right after this constructor returns, so it
                // sees whatever response is stored at that moment.
                new AuthPriceHandle(myContext, _UpdateBalance);
                dialog.dismiss();
                // hRet is compared as is, but status is trimmed first, so " 000 " still passes.
                if (authenPriceRsp.getHRet().equals("0") && authenPriceRsp.getStatus().trim().equals("000"))
                    return true;
            }
        } else
            Toast.makeText(myContext, "本应用没有相应的AppId," + "系统无法判断该应用ID," + "请联系开发者!", Toast.LENGTH_LONG).show();


        return false;
    }


    /**
     * Shows a toast and stops when there is no IMSI, and returns silently when isAuthened already
     * holds. Otherwise it stores the config again and asks for confirmation; confirming opens
     * ZInputDialog2 in "Subscribe" mode with the payfee.
     */
    public void subscribe(final String consumeCode, final String keyStr, Activity _Context, final UpdateBalance _UpdateBalance) {
        if (MultimodeConfig.getImsi() == null) {
            // The toast uses the activity stored by an earlier call, because myContext is only
            // assigned further down.
            Toast.makeText(myContext, "获取不到手机IMSI号，无法购买", Toast.LENGTH_LONG).show();
            return;
        }

        // Passes MultimodeConfig.getAuthKeyStr() rather than keyStr; keyStr is only stored
        // afterwards.
        if (isAuthened(consumeCode, MultimodeConfig.getAuthKeyStr(), _Context, _UpdateBalance))
            return;

        myContext = _Context;
        m_UpdateBalance = _UpdateBalance;

        MultimodeConfig.setConsumeCode(consumeCode);
        MultimodeConfig.setKey(keyStr);
        MultimodeConfig.initMessage();
        if (checkMetaAppid()) {
            new AlertDialog.Builder(myContext)
                    .setTitle("提示")
                    .setMessage(
                            "是否需要在线购买"
                                    + "\r\n" + "支付金额：" + Double.parseDouble("".equals(authenPriceRsp.getPayfee()) ? "0"
                                    : authenPriceRsp.getPayfee()) / 100 + " " + "元")
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog, int which) {
                                    ZInputDialog2 mZInputDialog2 = new ZInputDialog2(
                                            myContext, _UpdateBalance,
                                            "Subscribe", ScreenWidth, authenPriceRsp.getPayfee());
                                    mZInputDialog2.show();
                                }
                            })
                    .setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialogInterface,
                                        int i) {
                                }
                            })

                    .setCancelable(false).show();
        }


    }

    /**
     * No IMSI or authorization check runs here; confirming opens ZInputDialog2 in "UnSubscribe"
     * mode with an empty amount.
     */
    public void unSubscribe(String consumeCode, String keyStr, Activity _Context, final UpdateBalance _UpdateBalance) {
        myContext = _Context;
        MultimodeConfig.setConsumeCode(consumeCode);
        MultimodeConfig.setKey(keyStr);
        MultimodeConfig.initMessage();
        if (checkMetaAppid())
            new AlertDialog.Builder(myContext).setTitle("提示")
                    .setMessage("是否确认退订")
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog, int whichButton) {
                                    ZInputDialog2 mZInputDialog2 = new ZInputDialog2(
                                            myContext, _UpdateBalance,
                                            "UnSubscribe", ScreenWidth, "");
                                    mZInputDialog2.show();
                                }
                            })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(
                                DialogInterface dialogInterface, int i) {

                        }
                    })

                    .setCancelable(false).show();
    }

    /**
     * Builds a query string from appid, consumeCode, fid and imsi, with mdn and passwd left empty.
     * It encrypts the string with 3DES, Base64-encodes it using the config key, and stores the
     * result as the hmac for the price request. It relies on checkMetaAppid and setKey having run
     * first.
     */
    private void doEncryptQueryPrice() {

        String appId = MultimodeConfig.getAppId();
        String consumeCode = MultimodeConfig.getConsumeCode();
        String fid = MultimodeConfig.getFid();

        String imsi = PhoneInfoTools.getIMSI(myContext);


        StringBuffer sb = new StringBuffer();
        sb.append("appid=" + appId);
        sb.append("&consumeCode=" + consumeCode);
        sb.append("&fid=" + fid);
        sb.append("&imsi=" + imsi);
        sb.append("&mdn=");
        sb.append("&passwd=");
        String encryptStr = CryptUtil.encryptBy3DesAndBase64(sb.toString(),
                MultimodeConfig.getKey());
        MultimodeConfig.setHmac(encryptStr);
    }


    /**
     * Entry point for buying. When local saving finds an earlier record, it reports success at
     * once. Otherwise it shows a progress dialog, computes the hmac and sends the price query; the
     * answer arrives in wostore_success or wostore_fail.
     */
    public void init(String consumeCode, String keyStr, boolean isNeedSave, final Activity _Context, final UpdateBalance _UpdateBalance, int sWidth) {
        myContext = _Context;
        m_UpdateBalance = _UpdateBalance;
        ScreenWidth = sWidth;
        MultimodeConfig.setConsumeCode(consumeCode);
        MultimodeConfig.setNeedSave(isNeedSave);
        MultimodeConfig.setKey(keyStr);
        MultimodeConfig.initMessage();
        if (checkMetaAppid()) {
            if (checkLocalCopyRight())
                _UpdateBalance.getUpdateBalanceSucess("你已经购买过", "", "");
            else {
                if (MultimodeConfig.getImsi() == null) {
                    Toast.makeText(myContext, "获取不到手机IMSI号，无法购买", Toast.LENGTH_LONG).show();
                } else {
                    showProgressDialog();
                    doEncryptQueryPrice();
                    // Request type 1 is the only case the wostore callbacks act on.
                    RequestDispatch.getInstance().requestQueryPrice(
                            1, MutimodeBillingPulgin.this, true);
                }
            }
        }


    }

    /**
     * Applies only when saving is enabled. It scans every row from dbHelper.select and returns
     * true at the first row whose AppId equals the raw or the trimmed id. On an empty cursor
     * isAfterLast is already true, so the result is false.
     */
    private boolean checkLocalCopyRight() {
        if (MultimodeConfig.isNeedSave()) {

            boolean result = false;
            initData();
            cursor = dbHelper.select();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String storedAppid = cursor.getString(cursor.getColumnIndex("AppId"));
                if (storedAppid != null && (storedAppid.equals(Appid)
                        || storedAppid.equals(MultimodeConfig.getAppId()))) {
                    result = true;
                    break;
                } else {
                    result = false;
                }

                cursor.moveToNext();
            }
            return result;
        } else
            return false;

    }

    /**
     * Opens Bill.db with myContext, so myContext must be set before this runs; each call creates a
     * new helper.
     */
    public void initData() {
        dbHelper = new BillSQLiteHelper(myContext, "Bill.db", null, BillSQLiteHelper.DB_VERSION);
        db = dbHelper.getWritableDatabase();
    }

    /**
     * Cuts the first 6, 5 and 4 characters from AppId, cpId and fid respectively: an AppId of
     * length 10 keeps its last 4 characters. Any exception posts 102 and returns false. Because
     * substring runs before the empty checks, an empty AppId throws in substring and ends up in
     * the catch.
     */
    private Boolean checkMetaAppid() {
        msg = new Message();
        try {
            Appid = PhoneInfoTools.getMetaInfo(myContext, "AppId").toString();
            String zappId = Appid.substring(6, Appid.length());
            MultimodeConfig.setAppId(zappId);
            cpid = PhoneInfoTools.getMetaInfo(myContext, "cpId").toString();

            MultimodeConfig.setCpId(cpid.substring(5, cpid.length()));
            fid = PhoneInfoTools.getMetaInfo(myContext, "fid").toString();

            MultimodeConfig.setFid(fid.substring(4, fid.length()));

            if (Appid.equals("") || Appid == null) {
                msg.what = 102;
                myHandler.sendMessage(msg);
                return false;
            } else if (cpid.equals("") || cpid == null) {
                msg.what = 101;
                myHandler.sendMessage(msg);
                return false;
            }
        } catch (Exception e) {
            msg.what = 102;
            myHandler.sendMessage(msg);
            return false;
        }

        return true;
    }


    private Handler myHandler = new Handler() {

        // doFailEvent takes the message whenever a failure is pending. Otherwise only what 102
        // gets a toast, whose text comes from MultimodeConfig.map.
        public void handleMessage(Message msg) {
            if (doFailEvent((short) msg.what, msg)) {
                return;
            } else {
                switch (msg.what) {
                    case 102:
                        Toast.makeText(myContext, MultimodeConfig.map.get(102), Toast.LENGTH_LONG).show();
                        break;

                }
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Builds a new progress dialog on every call, replacing the field. Its cancel button dismisses
     * the dialog and nulls the field, so later null checks skip it.
     */
    private void showProgressDialog() {

        dialog = new ProgressDialog(myContext);
        dialog.setMessage("正在获取支付金额，请稍后");
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        dialog.setButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }

            }
        });
        dialog.show();
    }

    /**
     * Returns true only when wostore_fail has flagged a failure. The toast shows msg.obj as text,
     * which wostore_fail sets to "" when no extra info came with it.
     */
    private boolean doFailEvent(short misstion, Message _msgError) {
        boolean isFailed = false;
        if (isFail.equals("Fail")) {
            isFailed = true;
            String msg = _msgError.obj.toString();
            isFail = "notFail";
            Toast.makeText(myContext, msg, Toast.LENGTH_LONG).show();
        }
        return isFailed;
    }

    /**
     * Left empty; this class acts only on the wostore callbacks.
     */
    @Override
    public void authen_success(int requestType, Object extraInfos) {

    }

    @Override
    public void authen_fail(int requestType, Object extraInfos) {

    }

    @Override
    public void wostore_success(int requestType, Object extraInfos) {
        // Only request type 1, the price query sent by init, is handled.
        switch (requestType) {
            case 1:
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Kept in a field so the UI-thread runnable and the later click listener read the
                // same response.
                mGetMessageRsp = (GetMessageRsp) extraInfos;

                // The dialog and toasts are posted to the activity's UI thread through
                // runOnUiThread.
                myContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mGetMessageRsp != null) {
                            if (mGetMessageRsp.getHRet().equals("0")) {

                                new AlertDialog.Builder(myContext)
                                        .setTitle("提示")
                                        .setMessage(
                                                "是否需要在线购买"
                                                        + "\r\n" + "支付金额："
                                                        + Double.parseDouble(mGetMessageRsp.getConsumePrice()) / 100 + " " + "元")
                                        .setPositiveButton("确定",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(
                                                            DialogInterface dialog, int which) {
                                                        // ZInputDialog gets the m_UpdateBalance that init
                                                        // stored.
                                                        ZInputDialog mZInputDialog = new ZInputDialog(
                                                                myContext, m_UpdateBalance,
                                                                ScreenWidth, mGetMessageRsp.getConsumePrice());
                                                        mZInputDialog.show();
                                                    }
                                                })
                                        .setNegativeButton("取消",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(
                                                            DialogInterface dialogInterface,
                                                            int i) {
                                                    }
                                                })
                                        .setCancelable(false).show();
                            } else {

                                Toast.makeText(myContext, "获取支付金额失败！", Toast.LENGTH_LONG).show();
                            }

                        } else {
                            Toast.makeText(myContext, "支付金额获取失败，请您稍后在试！或及时咨询开发者。", Toast.LENGTH_LONG).show();
                        }

                    }
                });

                break;

            default:
                break;
        }

    }

    @Override
    public void wostore_fail(int requestType, Object extraInfos) {
        switch (requestType) {
            case 1:
                // The flag is set before sending, so handleMessage sends this message to
                // doFailEvent instead of its switch.
                isFail = "Fail";
                msg = new Message();
                msg.what = requestType;
                // A null extraInfos becomes "" so that the toString call in doFailEvent has an
                // object to work on.
                msg.obj = extraInfos == null ? "" : extraInfos;
                myHandler.sendMessage(msg);
                break;

            default:
                break;
        }

    }

    /**
     * Empty, like the other subscribe and unSubscribe callbacks below.
     */
    @Override
    public void subscribe_success(int requestType, Object extraInfos) {

    }

    @Override
    public void subscribe_fail(int requestType, Object extraInfos) {

    }

    @Override
    public void unSubscribe_success(int requestType, Object extraInfos) {

    }

    @Override
    public void unSubscribe_fail(int requestType, Object extraInfos) {

    }

}
