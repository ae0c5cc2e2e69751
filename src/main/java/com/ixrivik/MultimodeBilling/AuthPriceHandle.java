/*
 * Runs a one-shot billing authentication as soon as the dialog is constructed. It opens the local
 * bill database and turns on the HTTP proxy when the active APN contains 3gwap. It then checks the
 * network, the manifest meta-data and the IMSI in that order, stopping at the first failing check.
 * When all pass, it builds the encrypted hmac in MultimodeConfig and asks RequestDispatch for
 * request type 0, with this object as the callback for authen_success or authen_fail. Failure
 * codes are posted to myHandler, which turns them into toasts or UpdateBalance failure callbacks
 * using MultimodeConfig.map, so MultimodeConfig.initMessage must have run for those texts to be
 * non-null.
 */
package com.ixrivik.MultimodeBilling;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.ixrivik.MultimodeBilling.SqlLite.BillSQLiteHelper;
import com.ixrivik.MultimodeBilling.beans.AuthenPriceRsp;
import com.ixrivik.MultimodeBilling.network.HttpConnect;
import com.ixrivik.MultimodeBilling.network.RequestCallBack;
import com.ixrivik.MultimodeBilling.network.RequestDispatch;
import com.ixrivik.MultimodeBilling.network.UpdateBalance;
import com.ixrivik.MultimodeBilling.tools.PhoneInfoTools;
import com.zte.appstore.common.tool.crypt.CryptUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AuthPriceHandle extends Dialog implements RequestCallBack {
	private ProgressDialog mDialog;
	private Activity myContext;
	private BillSQLiteHelper dbHelper;
	private SQLiteDatabase db;
	private UpdateBalance mUpdateBalance;
	private Cursor cursor;
	private String mobilePhone = "";
	private String passwd = "";
	private String md5Passwd = "";
	/**
	 * Shared between the check methods and authen_fail. CheckMetaInfo replaces it with a fresh
	 * Message, and CheckPhoneInfo reuses that same instance when it posts NO_IMSI.
	 */
	private Message msg = new Message();
	/**
	 * Set to "Fail" only by authen_fail and reset by doFailEvent. While it is set, the next
	 * handled message shows its obj as a toast instead of going through the code switch.
	 */
	private String isFail = "notFail";
	private AuthenPriceRsp authenPriceRsp;

	public AuthPriceHandle(Activity context, UpdateBalance updateBalance) {
		super(context);
		myContext = context;
		mUpdateBalance = updateBalance;
		init(myContext);
	}

	/**
	 * Created by a field initializer, so it exists before the constructor body calls init and the
	 * checks post to it. It is bound to the looper of the thread that constructs the dialog.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			// A pending authen_fail result is consumed here first. Otherwise each known code is
			// reported through getUpdateBalanceFailed with its text from MultimodeConfig.map.
			if (!doFailEvent((short) msg.what, msg)) {

				switch (msg.what) {
				case MultimodeConfig.NO_CPID:
					mUpdateBalance
							.getUpdateBalanceFailed(MultimodeConfig.map
									.get(MultimodeConfig.NO_CPID));
					break;
				case MultimodeConfig.NO_APPID:
					mUpdateBalance
							.getUpdateBalanceFailed(MultimodeConfig.map
									.get(MultimodeConfig.NO_APPID));
					break;
				case MultimodeConfig.NO_FID:
					mUpdateBalance
							.getUpdateBalanceFailed(MultimodeConfig.map
									.get(MultimodeConfig.NO_FID));
					break;
				case MultimodeConfig.NO_CONSUMECODE:
					mUpdateBalance
							.getUpdateBalanceFailed(MultimodeConfig.map
									.get(MultimodeConfig.NO_CONSUMECODE));
					break;
				case MultimodeConfig.NO_IMSI:
					mUpdateBalance
							.getUpdateBalanceFailed(MultimodeConfig.map
									.get(MultimodeConfig.NO_IMSI));
					break;
				case MultimodeConfig.ERROR_SOFT_PERMISSION_PHONESTATE:
					mUpdateBalance
							.getUpdateBalanceFailed(MultimodeConfig.map
									.get(MultimodeConfig.ERROR_SOFT_PERMISSION_PHONESTATE));
					break;
				case MultimodeConfig.ERROR_SOFT_PERMISSION_NETWORK_STATE:
					mUpdateBalance
							.getUpdateBalanceFailed(MultimodeConfig.map
									.get(MultimodeConfig.ERROR_SOFT_PERMISSION_NETWORK_STATE));
					break;
				case MultimodeConfig.INTERNET_FAIL:
					mUpdateBalance
							.getUpdateBalanceFailed(MultimodeConfig.map
									.get(Integer.valueOf(msg.what)));
					break;
				// Code 0 has no map lookup, so the fixed network-error text is passed instead.
				// Codes without a case here produce no callback.
				case 0:
					mUpdateBalance.getUpdateBalanceFailed("网络异常");
				}
				super.handleMessage(msg);
			}
		}
	};

	private void init(Activity context) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		initData();
		if (is3GWap()) {
			HttpConnect.isNeedProxy = true;
		}

		// The && short-circuits, so each check runs only if the earlier ones passed, and init
		// posts at most one failure code.
		if ((CheckInternet()) && (CheckMetaInfo()) && (CheckPhoneInfo())) {
			// doAuthEncrypt reads the values the checks just stored in MultimodeConfig, so it must
			// stay after them.
			doAuthEncrypt();
			RequestDispatch.getInstance().requestAuth(0, this, true);
		}
	}

	public void wostore_success(int requestType, Object extraInfos) {
	}

	public void wostore_fail(int requestType, Object extraInfos) {
	}

	/**
	 * Only request type 0 is handled. For a non-null response, HRet "0" with status "000" saves
	 * the result and reports success, and HRet "0" with any other status returns with no toast or
	 * callback. Any other HRet stores the authentication time and shows a toast for its status
	 * without calling UpdateBalance.
	 */
	public void authen_success(int requestType, Object extraInfos) {
		Log.v("Auth", String.valueOf(extraInfos));
		switch (requestType) {
		case 0:
			this.authenPriceRsp = ((AuthenPriceRsp) extraInfos);

			// The body runs on the activity's UI thread, where the toasts and UpdateBalance
			// callbacks are made.
			myContext.runOnUiThread(new Runnable() {
				public void run() {
					if (authenPriceRsp != null) {
						if (authenPriceRsp.getHRet().equals("0")) {
							if (!authenPriceRsp.getStatus().trim().equals("000"))
								return;

							Toast.makeText(myContext, "你已经处于包月期，欢迎使用！",
									Toast.LENGTH_LONG).show();

							// The record is looked up by the appId, consumeCode and imsi from the
							// response.
							Cursor mCursor = dbHelper.queryBySelect(
									authenPriceRsp.getAppId(),
									authenPriceRsp.getConsumeCode(),
									authenPriceRsp.getImsi());
							// no stored record yet: insert, otherwise update the existing one
							if (mCursor.getCount() == 0) {
								dbHelper.insert(authenPriceRsp.getCpId(),
										authenPriceRsp.getAppId(),
										authenPriceRsp.getConsumeCode(),
										authenPriceRsp.getImsi(), "",
										authenPriceRsp.getHRet(),
										authenPriceRsp.getStatus(),
										authenPriceRsp.getPayfee(),
										authenPriceRsp.getAuthentime());
							} else {
								dbHelper.updatebySelect(
										authenPriceRsp.getAppId(),
										authenPriceRsp.getConsumeCode(),
										authenPriceRsp.getImsi(),
										authenPriceRsp.getAppId());
							}

							// Closes the connection opened in initData once the record is written.
							if (db != null)
								db.close();
							MultimodeConfig.setAuthentime(authenPriceRsp
									.getAuthentime());
							mUpdateBalance.getUpdateBalanceSucess(
									"你已经处于包月期，欢迎使用", "", "");
						} else {
							MultimodeConfig.setAuthentime(authenPriceRsp
									.getAuthentime());
							if (authenPriceRsp.getStatus().trim().equals("001")) {
								Toast.makeText(myContext, "请您先注册沃商店用户，再使用！",
										Toast.LENGTH_LONG).show();
							} else if (authenPriceRsp.getStatus().trim()
									.equals("002")) {
								Toast.makeText(myContext, "您尚未注册沃账户，请先注册沃账户！",
										Toast.LENGTH_LONG).show();
							} else if (authenPriceRsp.getStatus().trim()
									.equals("003")) {
								Toast.makeText(myContext, "您尚未绑定沃账户，请先绑定沃账户！",
										Toast.LENGTH_LONG).show();
							} else if (authenPriceRsp.getStatus().trim()
									.equals("006")) {
								Toast.makeText(myContext, "您的应用开发者不存在",
										Toast.LENGTH_LONG).show();
							} else if (authenPriceRsp.getStatus().trim()
									.equals("007")) {
								Toast.makeText(myContext, "该应用开发者不存在",
										Toast.LENGTH_LONG).show();
							} else if (authenPriceRsp.getStatus().trim()
									.equals("008")) {
								Toast.makeText(myContext, "该计费点不存在",
										Toast.LENGTH_LONG).show();
							} else if (authenPriceRsp.getStatus().trim()
									.equals("009")) {
								Toast.makeText(myContext, "计费代码不存在",
										Toast.LENGTH_LONG).show();
							} else if (authenPriceRsp.getStatus().trim()
									.equals("010")) {
								Toast.makeText(myContext,
										"您的接入ip不安全,请使用联通网关！", Toast.LENGTH_LONG)
										.show();
							} else if (authenPriceRsp.getStatus().trim()
									.equals("012")) {
								Toast.makeText(myContext,
										"您好，支付请求参数错误，请稍后再试", Toast.LENGTH_LONG)
										.show();
							} else if (authenPriceRsp.getStatus().trim()
									.equals("013")) {
								Toast.makeText(myContext, "系统错误，请稍后再试",
										Toast.LENGTH_LONG).show();
							} else if (authenPriceRsp.getStatus().trim()
									.equals("017")) {
								Toast.makeText(myContext, "您暂未开通该业务，欢迎订购",
										Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(myContext, "请您稍后在试！或及时咨询开发者。",
										Toast.LENGTH_LONG).show();
							}
						}
					} else {
						// A null response is the only case in this method that reports a failure
						// to UpdateBalance.
						mUpdateBalance.getUpdateBalanceFailed("请您稍后在试！或及时咨询开发者。");
					}
				}
			});
			break;
		}
	}

	/**
	 * Setting isFail before sending makes myHandler route this message through doFailEvent. The
	 * toast then shows extraInfos, or an empty string when it is null, instead of the case-0 text.
	 */
	public void authen_fail(int requestType, Object extraInfos) {
		if (requestType == 0) {
			this.isFail = "Fail";

			this.msg = new Message();
			this.msg.what = requestType;
			this.msg.obj = (extraInfos == null ? "" : extraInfos);
			this.myHandler.sendMessage(this.msg);
			if (this.mDialog != null) {
				this.mDialog.dismiss();
			}
		}
	}

	public void subscribe_success(int requestType, Object extraInfos) {
	}

	public void subscribe_fail(int request, Object extraInfos) {
	}

	public void unSubscribe_success(int requestType, Object extraInfos) {
	}

	public void unSubscribe_fail(int request, Object extraInfos) {
	}

	/**
	 * Only an exception from the availability check posts INTERNET_FAIL. A plain false return
	 * stops init without posting any code.
	 */
	private boolean CheckInternet() {
		boolean isNetAvailable = true;
		try {
			isNetAvailable = PhoneInfoTools.isNetAvailable(myContext);
		} catch (Exception e) {
			msg = new Message();
			msg.what = MultimodeConfig.INTERNET_FAIL;
			myHandler.sendMessage(msg);
			isNetAvailable = false;
		}
		return isNetAvailable;
	}

	/**
	 * Stores cpId, AppId and fid with their first 5, 6 and 4 characters removed; for example, a
	 * cpId of "ab12398765" is stored as "98765". A value that makes toString or substring throw,
	 * such as one shorter than its prefix, posts that key's NO_ code through the catch. The first
	 * failure returns false, so the later keys are left unread.
	 */
	private boolean CheckMetaInfo() {
		boolean flag = false;
		msg = new Message();
		String zcpId;
		String appId, zappId, fid, zfid;
		// each meta-data value carries a fixed-length prefix that is cut off before storing
		try {
			String cpId = PhoneInfoTools.getMetaInfo(myContext, "cpId")
					.toString();
			zcpId = cpId.substring(5, cpId.length());
			MultimodeConfig.setCpId(zcpId);
			if (cpId.equals("") || cpId == null) {
				msg.what = MultimodeConfig.NO_CPID;
				myHandler.sendMessage(msg);
				return flag;
			}
		} catch (Exception e) {
			msg.what = MultimodeConfig.NO_CPID;
			myHandler.sendMessage(msg);
			return flag;
		}

		try {
			appId = PhoneInfoTools.getMetaInfo(myContext, "AppId").toString();
			zappId = appId.substring(6, appId.length());
			MultimodeConfig.setAppId(zappId);
			if (appId.equals("") || appId == null) {
				msg.what = MultimodeConfig.NO_APPID;
				myHandler.sendMessage(msg);
				return flag;
			}
		} catch (Exception e) {
			msg.what = MultimodeConfig.NO_APPID;
			myHandler.sendMessage(msg);
			return flag;
		}
		try {
			fid = PhoneInfoTools.getMetaInfo(myContext, "fid").toString();
			zfid = fid.substring(4, fid.length());
			MultimodeConfig.setFid(zfid);
			if (fid.equals("") || fid == null) {
				msg.what = MultimodeConfig.NO_FID;
				myHandler.sendMessage(msg);
				return flag;
			}
		} catch (Exception e) {
			msg.what = MultimodeConfig.NO_FID;
			myHandler.sendMessage(msg);
			return flag;
		}

		flag = true;
		return flag;
	}

	/**
	 * An empty IMSI posts NO_IMSI but still returns true, so init goes on to the request with
	 * whatever imsi MultimodeConfig already holds. Any exception posts
	 * ERROR_SOFT_PERMISSION_NETWORK_STATE and returns false.
	 */
	private boolean CheckPhoneInfo() {
		boolean flag = false;
		try {
			if (!PhoneInfoTools.getIMSI(myContext).equals("")) {
				String imsi = PhoneInfoTools.getIMSI(myContext);
				MultimodeConfig.setImsi(imsi);
			} else {
				msg.what = MultimodeConfig.NO_IMSI;
				myHandler.sendMessage(msg);
			}
			flag = true;
		} catch (Exception e) {
			msg = new Message();
			msg.what = MultimodeConfig.ERROR_SOFT_PERMISSION_NETWORK_STATE;
			myHandler.sendMessage(msg);
			flag = false;
		}
		return flag;
	}

	/**
	 * Returns true when the string holds at least one character in the range U+4E00 to U+9FA5. The
	 * pattern has no groups, so the inner loop adds one per match; for example, "pay中" gives a
	 * count of 1 and true, and "pay" gives false.
	 */
	public boolean isContain(String strWord) {
		boolean flag = false;
		String regEx = "[\\u4e00-\\u9fa5]";
		int count = 0;
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(strWord);
		while (m.find()) {
			for (int i = 0; i <= m.groupCount(); i++) {
				count++;
			}
		}
		if (count > 0) {
			flag = true;
		}
		return flag;
	}

	/**
	 * "connectivity" is the ConnectivityManager service name. The result is the active network's
	 * extra info, or the fixed no-network-info text when there is no active network or its extra
	 * info is null.
	 */
	public static String getAPN(Context context) {
		ConnectivityManager connMan = (ConnectivityManager) context
				.getSystemService("connectivity");
		NetworkInfo info = connMan.getActiveNetworkInfo();
		String defaultAPN = "手机未取到网络信息";
		if (info != null) {
			defaultAPN = info.getExtraInfo();
			if (defaultAPN == null) {
				defaultAPN = "手机未取到网络信息";
			}
		}
		return defaultAPN;
	}

	/**
	 * A case-sensitive substring test decides the result. The uninet branch leaves it false, the
	 * same as any other APN.
	 */
	public boolean is3GWap() {
		boolean iswap3g = false;
		String defaultapn = getAPN(myContext);
		if (defaultapn.contains("3gwap"))
			iswap3g = true;
		else if (defaultapn.contains("uninet")) {
			iswap3g = false;
		}
		return iswap3g;
	}

	/**
	 * Builds appid=..&consumeCode=..&fid=..&imsi=..&mdn= with mdn always empty. Its
	 * 3DES-and-Base64 encryption under MultimodeConfig.getKey() is stored as the hmac for the
	 * request that follows.
	 */
	private void doAuthEncrypt() {
		String appId = MultimodeConfig.getAppId();
		String consumeCode = MultimodeConfig.getConsumeCode();
		String fid = MultimodeConfig.getFid();
		String mdn = "";
		StringBuffer buff = new StringBuffer();
		buff.append("appid=" + appId);
		buff.append("&consumeCode=" + consumeCode);
		buff.append("&fid=" + fid);
		buff.append("&imsi=" + MultimodeConfig.getImsi());
		buff.append("&mdn=" + mdn);
		String temp = buff.toString();
		String encryptStr = CryptUtil.encryptBy3DesAndBase64(buff.toString(),
				MultimodeConfig.getKey());
		MultimodeConfig.setHmac(encryptStr);
	}

	/**
	 * mission is not read, and the decision rests only on isFail. msgError.obj must be non-null
	 * here, which authen_fail ensures by substituting an empty string.
	 */
	private boolean doFailEvent(short mission, Message msgError) {
		if (this.isFail.equals("Fail")) {
			String msg = msgError.obj.toString();
			this.isFail = "notFail";
			Toast.makeText(myContext, msg, Toast.LENGTH_LONG).show();
			return true;
		}
		return false;
	}

	/**
	 * Opens Bill.db for writing. authen_success closes db after it writes a status-000 record.
	 */
	public void initData() {
		dbHelper = new BillSQLiteHelper(myContext, "Bill.db",
				null, BillSQLiteHelper.DB_VERSION);
		db = dbHelper.getWritableDatabase();
	}
}
