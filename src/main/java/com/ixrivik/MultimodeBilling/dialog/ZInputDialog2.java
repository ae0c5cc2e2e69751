/*
 * Collects a store account and password in a dialog built in code, then sends either a subscribe
 * or an unsubscribe request, depending on the operation type it was given. Pressing confirm
 * validates the input and hashes the password. It then checks the network, manifest metadata and
 * IMSI, and those checks fill MultimodeConfig. Next it encrypts the request parameters into
 * MultimodeConfig's Hmac and dispatches the request with this dialog as the callback. Failures
 * travel as Message codes through myHandler, which either toasts the server text or reports a
 * mapped error to UpdateBalance. Success callbacks branch on the response status, record or delete
 * a local billing row, and report the balance.
 */
package com.ixrivik.MultimodeBilling.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrivik.MultimodeBilling.MultimodeConfig;
import com.ixrivik.MultimodeBilling.SqlLite.BillSQLiteHelper;
import com.ixrivik.MultimodeBilling.beans.SubscribeRsp;
import com.ixrivik.MultimodeBilling.beans.UnSubscribeRsp;
import com.ixrivik.MultimodeBilling.network.HttpConnect;
import com.ixrivik.MultimodeBilling.network.RequestCallBack;
import com.ixrivik.MultimodeBilling.network.RequestDispatch;
import com.ixrivik.MultimodeBilling.network.UpdateBalance;
import com.ixrivik.MultimodeBilling.tools.PhoneInfoTools;
import com.ixrivik.MultimodeBilling.tools.Utilities;
import com.ixrivik.MultimodeBilling.ui.MultimodeActivity;
import com.zte.appstore.common.tool.crypt.CryptUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 沃商店账号与密码输入框，用于订购和退订
 */
public class ZInputDialog2 extends Dialog implements RequestCallBack {
	private Button mButton; // 确定buuton
	private Activity myContext;
	private int ScreenWidth;
	/**
	 * Only "Subscribe" and "UnSubscribe" trigger a request in the click handler; any other value
	 * makes confirm only validate input.
	 */
	private String oprType;
	private String mobilePhone = ""; // 电话号码
	private String passwd = ""; // 密码
	/**
	 * MD5 of the entered password; this, not the plain text, goes into the encrypted parameter
	 * string.
	 */
	private String md5Passwd = "";
	private ProgressDialog mDialog;
	private SubscribeRsp subscribeRSP;
	private UnSubscribeRsp unSubscribeRSP;
	/**
	 * Shared Message reused by the check methods; the failure callbacks replace it with a fresh
	 * instance before sending.
	 */
	private Message msg = new Message();
	/**
	 * String flag, "Fail" or "notFail". A failure callback sets it so the next handled message is
	 * shown as a toast instead of being mapped; doFailEvent resets it.
	 */
	private String isFail = "notFail";

	private BillSQLiteHelper dbHelper;
	/**
	 * Writable database opened in initData; it is closed after a successful subscribe insert or
	 * unsubscribe delete.
	 */
	private SQLiteDatabase db;
	/**
	 * Price as a string in hundredths; it is divided by 100 when reported, so "250" becomes 2.5,
	 * and an empty string is treated as "0".
	 */
	private String ConsumePrice;
	private UpdateBalance mUpdateBalance;

	/**
	 * Stores the arguments before calling init, because init reads ScreenWidth and myContext to
	 * build the layout.
	 */
	public ZInputDialog2(Activity _context, UpdateBalance _UpdateBalance,
			String _oprType, int _ScreenWidth, String _ConsumePrice) {
		super(_context);
		ConsumePrice = _ConsumePrice;
		myContext = _context;
		ScreenWidth = _ScreenWidth;
		mUpdateBalance = _UpdateBalance;
		oprType = _oprType;
		init(myContext);
	}

	/**
	 * Opens the database and checks for a proxy before building the view tree, so both are ready
	 * before any request can be sent.
	 */
	private void init(Activity context) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		initData();

		// Sets the shared HttpConnect proxy flag only to true; this class never resets it.
		if (is3GWap()) {
			HttpConnect.isNeedProxy = true;
		}

		LinearLayout mLinearLayout = new LinearLayout(myContext); // 容器
		mLinearLayout.setPadding(2, 12, 2, 4);
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);
		mLinearLayout.setLayoutParams(new LayoutParams(-1, -1));
		mLinearLayout.setBackgroundColor(Color.WHITE);

		TextView mTextView = new TextView(myContext); // 显示的标题
		mTextView.setLayoutParams(new LayoutParams(350, -1));
		mTextView.setText("请输入沃商店账号:");
		mTextView.setTextColor(Color.BLACK);
		mTextView.setTextSize(16f);

		final EditText WoUser = new EditText(myContext);
		WoUser.setLayoutParams(new LayoutParams(-1, -1));

		RelativeLayout mRelativeLayout2 = new RelativeLayout(myContext);
		mRelativeLayout2.setLayoutParams(new LayoutParams(-1, -2));

		TextView mTextView2 = new TextView(myContext); // 密码显示的标题
		mTextView2.setText("密码:");
		mTextView2.setTextColor(Color.BLACK);
		mTextView2.setTextSize(16f);

		TextView mTextView3 = new TextView(myContext);
		// Picks one of three link variants by screen width: 320 and up, 240 to 319, and below 240.
		// The same thresholds are used for the register link below.
		if (ScreenWidth >= 320) {
			mTextView3
					.setText(Html
							.fromHtml("<a href=\"http://mstore.wo.com.cn/320fantastic/getpasswd.jsp\">忘记密码</a>"));
		} else if (ScreenWidth < 320 && ScreenWidth >= 240) {
			mTextView3
					.setText(Html
							.fromHtml("<a href=\"http://mstore.wo.com.cn/240fantastic/getpasswd.jsp\">忘记密码</a>"));
		} else if (ScreenWidth < 240) {
			mTextView3
					.setText(Html
							.fromHtml("<a href=\"http://mstore.wo.com.cn/176fantastic/getpasswd.jsp\">忘记密码</a>"));
		}

		mTextView3.setTextSize(16f);
		mTextView3.setLinkTextColor(0xffbd8219);
		mTextView3.setLinksClickable(true);
		mTextView3.setMovementMethod(LinkMovementMethod.getInstance());
		// The same right-aligned params object is given to both link views, which sit in different
		// RelativeLayouts.
		final RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				-2, -2);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		mTextView3.setLayoutParams(lp1);
		mRelativeLayout2.addView(mTextView2);
		mRelativeLayout2.addView(mTextView3);

		final EditText WoPassword = new EditText(myContext);
		WoPassword.setLayoutParams(new LayoutParams(-1, -1));
		WoPassword.setInputType(129);

		RelativeLayout mRelativeLayout3 = new RelativeLayout(myContext);
		mRelativeLayout3.setLayoutParams(new LayoutParams(-1, -2));

		TextView mTextView4 = new TextView(myContext);
		if (ScreenWidth >= 320) {
			mTextView4
					.setText(Html
							.fromHtml("<a href=\"http://mstore.wo.com.cn/320fantastic/registe.jsp\">注册沃商店</a>"));
		} else if (ScreenWidth < 320 && ScreenWidth >= 240) {
			mTextView4
					.setText(Html
							.fromHtml("<a href=\"http://mstore.wo.com.cn/240fantastic/registe.jsp\">注册沃商店</a>"));
		} else if (ScreenWidth < 240) {
			mTextView4
					.setText(Html
							.fromHtml("<a href=\"http://mstore.wo.com.cn/176fantastic/registe.jsp\">注册沃商店</a>"));
		}
		mTextView4.setLinkTextColor(0xffbd8219);
		mTextView4.setTextSize(16f);
		mTextView4.setLinksClickable(true);
		mTextView4.setMovementMethod(LinkMovementMethod.getInstance());
		mTextView4.setLayoutParams(lp1);
		mButton = new Button(myContext);
		mButton.setText("确定");
		mButton.setWidth(100);
		mRelativeLayout3.addView(mButton);
		mRelativeLayout3.addView(mTextView4);

		mLinearLayout.addView(mTextView);
		mLinearLayout.addView(WoUser);
		mLinearLayout.addView(mRelativeLayout2);
		mLinearLayout.addView(WoPassword);
		mLinearLayout.addView(mRelativeLayout3);

		// The layout is vertical: title, account field, password label row with the
		// forgot-password link, password field, then a row with the confirm button and the
		// register link.
		setContentView(mLinearLayout);

		// The EditTexts are final locals captured here, so the handler reads their current text at
		// click time.
		mButton.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				mobilePhone = WoUser.getText().toString();
				passwd = WoPassword.getText().toString();
				// Checks run in order and stop at the first failure: empty account, empty
				// password, then any CJK character in the account, each with its own toast.
				if (mobilePhone.equals("")) {
					Toast.makeText(myContext, "请输入沃商店账号", 1).show();
				} else if (passwd.equals("")) {
					Toast.makeText(myContext, "请输入沃商店密码", 1).show();
				} else if (isContain(mobilePhone)) {
					Toast.makeText(myContext, "请输入正确的沃商店账号", 1).show();
				} else {
					// Hashes the password before the checks below, because the encrypt methods
					// read md5Passwd.
					md5Passwd = Utilities.MD5(WoPassword.getText().toString());
					// Short-circuit order matters: metadata and IMSI must be stored in
					// MultimodeConfig before the encrypt step reads them. A failed check has
					// already posted its error code to myHandler.
					if (CheckInternet() && CheckMetaInfo() && CheckPhoneInfo()) {

						if (oprType.equals("Subscribe")) {

							// Shows progress first, then builds the encrypted Hmac, then
							// dispatches; requestType 0 is the only value the result callbacks act
							// on.
							showProgressDialog();
							doSubscribeEncrypt();
							RequestDispatch.getInstance().requestSubscribe(0,
									ZInputDialog2.this, true);
						}

						else if (oprType.equals("UnSubscribe")) {
							showProgressDialog();
							doUnSubscribeEncrypt();
							RequestDispatch.getInstance().requestUnSubscribe(0,
									ZInputDialog2.this, true);

						}

					}
				}

			}
		});
	}

	/**
	 * Creates and shows a progress dialog only when none is held, so repeated clicks while it is
	 * shown do not stack dialogs.
	 */
	private void showProgressDialog() {
		if (mDialog == null) {
			mDialog = new ProgressDialog(myContext);
			mDialog.setMessage("正在请求数据，请稍后");
			mDialog.setIndeterminate(true);
			mDialog.setCancelable(false);
			// The cancel button dismisses the dialog and clears mDialog, so the next request can
			// create a new one.
			mDialog.setButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialogInterface, int i) {
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
						mDialog = null;
					}
				}
			});
			mDialog.show();
		}
	}

	/**
	 * For requestType 0, sets the fail flag before posting, so myHandler shows extraInfos (or an
	 * empty string when it is null) as a toast and skips the code mapping.
	 */
	public void wostore_fail(int requestType, Object extraInfos) {
		switch (requestType) {
		case 0:
			isFail = "Fail";
			msg = new Message();
			msg.what = requestType;
			msg.obj = extraInfos == null ? "" : extraInfos;
			myHandler.sendMessage(msg);
			if (mDialog != null) {
				mDialog.dismiss();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * No action for this callback.
	 */
	public void wostore_success(int requestType, Object extraInfos) {

	}

	/**
	 * Returns the network tools' availability result; only an exception posts code 303 and returns
	 * false.
	 */
	private boolean CheckInternet() {
		boolean isNet = true;
		try {
			isNet = PhoneInfoTools.isNetAvailable(myContext);
		} catch (Exception e) {
			isNet = false;
			msg = new Message();
			msg.what = 303;
			myHandler.sendMessage(msg);

		}
		return isNet;
	}

	/**
	 * Reads cpId, AppId and fid from metadata, stores each in MultimodeConfig with a fixed-length
	 * prefix removed, and returns false on the first failure after posting 101, 102 or 103.
	 */
	private boolean CheckMetaInfo() {

		// CPid
		try {
			msg = new Message();
			String cpId = PhoneInfoTools.getMetaInfo(myContext,
					"cpId").toString();

			// Drops the first five characters, so a value "abcde123" is stored as "123". A value
			// shorter than five characters throws and is reported as 101.
			String zcpId = cpId.substring(5, cpId.length());
			MultimodeConfig.setCpId(zcpId);

			if (cpId.equals("") || cpId == null) {
				msg.what = 101;
				myHandler.sendMessage(msg);
				return false;
			}
		} catch (Exception e) {
			msg.what = 101;
			myHandler.sendMessage(msg);
			return false;
		}

		// AppId
		try {
			String appId = PhoneInfoTools.getMetaInfo(myContext,
					"AppId").toString();
			// Drops the first six characters of the AppId value; any exception is reported as 102.
			String zappId = appId.substring(6, appId.length());
			MultimodeConfig.setAppId(zappId);
			if (appId.equals("") || appId == null) {
				msg.what = 102;
				myHandler.sendMessage(msg);
				return false;
			}
		} catch (Exception e) {
			msg.what = 102;
			myHandler.sendMessage(msg);
			return false;
		}
		// fid
		try {
			String fid = PhoneInfoTools.getMetaInfo(myContext,
					"fid").toString();
			// Drops the first four characters of the fid value; any exception is reported as 103.
			String zfid = fid.substring(4, fid.length());
			MultimodeConfig.setFid(zfid);
			if (fid.equals("") || fid == null) {
				msg.what = 103;
				myHandler.sendMessage(msg);
				return false;
			}
		} catch (Exception e) {
			msg.what = 103;
			myHandler.sendMessage(msg);
			return false;
		}

		return true;
	}

	/**
	 * Stores the IMSI when it is non-empty. An empty IMSI posts 105 but still returns true. Only
	 * an exception posts 204 and returns false.
	 */
	private boolean CheckPhoneInfo() {
		boolean isPermit = true;
		try {
			if (!PhoneInfoTools.getIMSI(myContext).equals("")) {

				String imsi = PhoneInfoTools.getIMSI(myContext);
				MultimodeConfig.setImsi(imsi);

			} else {
				msg.what = 105;
				myHandler.sendMessage(msg);
			}
		}

		catch (Exception e) {
			isPermit = false;
			msg = new Message();
			msg.what = 204;
			myHandler.sendMessage(msg);
		}
		return isPermit;
	}

	/**
	 * Returns true when the string holds at least one character in U+4E00 to U+9FA5, the main CJK
	 * ideograph block. The click handler uses it to reject such account names.
	 */
	public boolean isContain(String stra) {
		boolean flag = false;
		String str = stra;
		String regEx = "[\\u4e00-\\u9fa5]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		int count = 0;
		// The pattern has no groups, so each match adds 1; for example, "ab中文" gives count 2 and
		// returns true.
		while (m.find()) {
			for (int i = 0; i <= m.groupCount(); i++) {
				count = count + 1;
			}
		}
		if (count > 0) {
			flag = true;
		}
		return flag;
	}

	/**
	 * Returns the active network's extra info, or a fixed Chinese notice when there is no active
	 * network or no extra info, so the result is never null.
	 */
	public static String getAPN(Context context) {

		// 取得当前接入点
		String APN = "";

		// 取得系统的连接服务
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();

		if (info != null) {
			APN = info.getExtraInfo();
			if (APN == null)
				APN = "手机未取到网络信息";
		} else
			APN = "手机未取到网络信息";

		return APN;
	}

	/**
	 * True only when the APN text contains "3gwap"; every other APN returns false.
	 */
	public boolean is3GWap() {
		boolean is3GWap = false;
		String currentAPN = "";
		currentAPN = getAPN(myContext);
		if (currentAPN.contains("3gwap")) {
			is3GWap = true;
		} else {
			currentAPN.contains("uninet");
		}
		return is3GWap;
	}

	/**
	 * Joins the subscribe parameters in a fixed key order with Authentime last, then 3DES-encrypts
	 * and Base64-encodes them with MultimodeConfig's key, storing the result as the Hmac.
	 */
	private void doSubscribeEncrypt() {
		String appId = MultimodeConfig.getAppId();
		String consumeCode = MultimodeConfig.getConsumeCode();
		String fid = MultimodeConfig.getFid();
		String authenTime = MultimodeConfig.getAuthentime();
		MultimodeConfig.getImsi();

		StringBuffer sb = new StringBuffer();
		sb.append("appid=" + appId);
		sb.append("&consumeCode=" + consumeCode);
		sb.append("&fid=" + fid);
		sb.append("&imsi=" + MultimodeConfig.getImsi());
		sb.append("&mdn=" + mobilePhone);
		sb.append("&passwd=" + md5Passwd);
		sb.append("&Authentime=" + authenTime);
		String encryptStr = CryptUtil.encryptBy3DesAndBase64(sb.toString(),
				MultimodeConfig.getKey());
		MultimodeConfig.setHmac(encryptStr);
	}

	/**
	 * Same as the subscribe form but without Authentime; the result also goes to MultimodeConfig's
	 * Hmac.
	 */
	private void doUnSubscribeEncrypt() {
		String appId = MultimodeConfig.getAppId();
		String consumeCode = MultimodeConfig.getConsumeCode();
		String fid = MultimodeConfig.getFid();
		MultimodeConfig.getImsi();

		StringBuffer sb = new StringBuffer();
		sb.append("appid=" + appId);
		sb.append("&consumeCode=" + consumeCode);
		sb.append("&fid=" + fid);
		sb.append("&imsi=" + MultimodeConfig.getImsi());
		sb.append("&mdn=" + mobilePhone);
		sb.append("&passwd=" + md5Passwd);
		String encryptStr = CryptUtil.encryptBy3DesAndBase64(sb.toString(),
				MultimodeConfig.getKey());
		MultimodeConfig.setHmac(encryptStr);
	}

	/**
	 * Runs on the thread that created the dialog and turns posted codes into user feedback.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			// A message posted after a failure callback is consumed by doFailEvent as a toast.
			// Otherwise the code is mapped: 0 gives a fixed network-error text, listed codes use
			// MultimodeConfig.map, and others are ignored.
			if (!doFailEvent((short) msg.what, msg)) {
				switch (msg.what) {
				case 0:
					mUpdateBalance.getUpdateBalanceFailed("网络异常");
					break;

				case 101:
					mUpdateBalance.getUpdateBalanceFailed(MultimodeConfig.map
							.get(101));
					break;

				case 102:
					mUpdateBalance.getUpdateBalanceFailed(MultimodeConfig.map
							.get(102));
					break;

				case 103:
					mUpdateBalance.getUpdateBalanceFailed(MultimodeConfig.map
							.get(103));
					break;

				case 104:
					mUpdateBalance.getUpdateBalanceFailed(MultimodeConfig.map
							.get(104));
					break;

				case 105:
					mUpdateBalance.getUpdateBalanceFailed(MultimodeConfig.map
							.get(105));
					break;

				case 202:
					mUpdateBalance.getUpdateBalanceFailed(MultimodeConfig.map
							.get(202));
					break;

				case 204:
					mUpdateBalance.getUpdateBalanceFailed(MultimodeConfig.map
							.get(204));
					break;

				case 303:
					mUpdateBalance.getUpdateBalanceFailed(MultimodeConfig.map
							.get(303));
					break;

				default:
					break;
				}
				super.handleMessage(msg);
			}
		}
	};

	/**
	 * Returns true and toasts msg.obj when the fail flag is set, resetting the flag so only one
	 * message is treated this way; otherwise returns false.
	 */
	private boolean doFailEvent(short misstion, Message _msgError) {
		boolean res = true;
		if (isFail.equals("Fail")) {
			String msg = _msgError.obj.toString();
			isFail = "notFail";
			Toast.makeText(myContext, msg, Toast.LENGTH_LONG).show();

		} else {
			res = false;
		}
		return res;
	}

	/**
	 * Opens the billing database with BillSQLiteHelper's version; the helper is reused later for
	 * inserts and deletes.
	 */
	public void initData() {
		dbHelper = new BillSQLiteHelper(myContext, "Bill.db", null,
				BillSQLiteHelper.DB_VERSION); // db文件的名字
		db = dbHelper.getWritableDatabase();
	}

	/**
	 * No action for either authentication callback.
	 */
	public void authen_fail(int requestType, Object extraInfos) {
	}

	public void authen_success(int requestType, Object extraInfos) {

	}

	/**
	 * Same handling as wostore_fail: for requestType 0, the server text is toasted via the fail
	 * flag and the progress dialog is dismissed.
	 */
	public void subscribe_fail(int requestType, Object extraInfos) {
		switch (requestType) {
		case 0:
			isFail = "Fail";
			msg = new Message();
			msg.what = requestType;
			msg.obj = extraInfos == null ? "" : extraInfos;
			myHandler.sendMessage(msg);
			if (mDialog != null) {
				mDialog.dismiss();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * For requestType 0, closes both dialogs, then handles the response on the activity's UI
	 * thread because toasts and UpdateBalance calls touch views.
	 */
	public void subscribe_success(int requestType, Object extraInfos) {
		switch (requestType) {
		case 0:
			if (mDialog != null) {
				mDialog.dismiss();
			}
			dismiss();

			subscribeRSP = (SubscribeRsp) extraInfos;

			myContext.runOnUiThread(new Runnable() {
				public void run() {

					if (subscribeRSP != null) {

						// When HRet is "0", only status "100" acts. Any other status under HRet
						// "0" does nothing.
						if (subscribeRSP.getHRet().equals("0")) {// 网络交易成功

							if (subscribeRSP.getStatus().trim().equals("100")) {
								Toast.makeText(myContext, "订阅成功并且扣费成功", 1)
										.show();
								// Records the subscription with an empty fifth column and the
								// current Authentime before reporting the balance.
								dbHelper.insert(subscribeRSP.getCpId(),
										subscribeRSP.getAppId(),
										subscribeRSP.getConsumeCode(),
										subscribeRSP.getImsi(), "",
										subscribeRSP.getHRet(),
										subscribeRSP.getStatus(),
										subscribeRSP.getBalance(),
										MultimodeConfig.getAuthentime());
								if (db != null) {
									db.close();
								}
								// Balance is in hundredths: "1250" becomes 12.5, reported as
								// "账户余额：12.5元". An empty balance becomes 0.0.
								Double ZFYE = Double
										.parseDouble("".equals(subscribeRSP.getBalance()) ? "0"
												: subscribeRSP.getBalance()) / 100;
								mUpdateBalance
										.getUpdateBalanceSucess(
												"账户余额：" + ZFYE + "元", ""
														+ ZFYE,
												""
														+ (Double.parseDouble("".equals(ConsumePrice) ? "0"
																: ConsumePrice) / 100));
							}

						}

						else {

							// Any HRet other than "0" is handled by status. "000" records and
							// reports like "100", some statuses report only the balance, some only
							// toast, and some reopen the dialog.
							if (subscribeRSP.getStatus().trim().equals("000")) {
								Toast.makeText(myContext, "已经订购成功，欢迎使用！",
										Toast.LENGTH_LONG).show();
								dbHelper.insert(subscribeRSP.getCpId(),
										subscribeRSP.getAppId(),
										subscribeRSP.getConsumeCode(),
										subscribeRSP.getImsi(), "",
										subscribeRSP.getHRet(),
										subscribeRSP.getStatus(),
										subscribeRSP.getBalance(),
										MultimodeConfig.getAuthentime());
								if (db != null) {
									db.close();
								}
								Double ZFYE = Double
										.parseDouble("".equals(subscribeRSP.getBalance()) ? "0"
												: subscribeRSP.getBalance()) / 100;
								mUpdateBalance
										.getUpdateBalanceSucess(
												"账户余额：" + ZFYE + "元", ""
														+ ZFYE,
												""
														+ (Double.parseDouble("".equals(ConsumePrice) ? "0"
																: ConsumePrice) / 100));
							}

							else if (subscribeRSP.getStatus().trim().equals(
									"001")) {
								Toast.makeText(myContext, "请您先注册沃商店用户，再使用！",
										Toast.LENGTH_LONG).show();
							}

							if (subscribeRSP.getStatus().trim().equals(
									"002")) {
								Toast.makeText(myContext, "您尚未注册沃账户，请先注册沃账户！",
										Toast.LENGTH_LONG).show();
								// Opens a new subscribe dialog with the price already divided by
								// 100, so "200" is passed on as "2.0".
								new ZInputDialog2(myContext, mUpdateBalance,
										"Subscribe", ScreenWidth, ""
												+ (Double
														.parseDouble("".equals(ConsumePrice) ? "0"
																: ConsumePrice) / 100))
										.show();
							}

							else if (subscribeRSP.getStatus().trim().equals(
									"003")) {
								// Status "003" reports the balance only when the owner is a
								// MultimodeActivity; otherwise nothing happens.
								if (myContext instanceof MultimodeActivity) {
									Double ZFYE = Double
											.parseDouble("".equals(subscribeRSP
													.getBalance()) ? "0"
													: subscribeRSP.getBalance()) / 100;
									mUpdateBalance
											.getUpdateBalanceSucess(
													"账户余额：" + ZFYE + "元", ""
															+ ZFYE,
													""
															+ (Double
																	.parseDouble("".equals(ConsumePrice) ? "0"
																			: ConsumePrice) / 100));
								}
							} else if (subscribeRSP.getStatus().trim().equals(
									"004")) {
								Double ZFYE = Double
										.parseDouble("".equals(subscribeRSP.getBalance()) ? "0"
												: subscribeRSP.getBalance()) / 100;
								mUpdateBalance
										.getUpdateBalanceSucess(
												"账户余额：" + ZFYE + "元", ""
														+ ZFYE,
												""
														+ (Double.parseDouble("".equals(ConsumePrice) ? "0"
																: ConsumePrice) / 100));
							} else if (subscribeRSP.getStatus().trim().equals(
									"005")) {
								Double ZFYE = Double
										.parseDouble("".equals(subscribeRSP.getBalance()) ? "0"
												: subscribeRSP.getBalance()) / 100;
								mUpdateBalance
										.getUpdateBalanceSucess(
												"账户余额：" + ZFYE + "元", ""
														+ ZFYE,
												""
														+ (Double.parseDouble("".equals(ConsumePrice) ? "0"
																: ConsumePrice) / 100));
							} else if (subscribeRSP.getStatus().trim().equals(
									"006")) {
								Toast.makeText(myContext, "请您稍后在试！或及时咨询开发者。",
										Toast.LENGTH_LONG).show();
							}

							else if (subscribeRSP.getStatus().trim().equals(
									"007")) {
								Toast.makeText(myContext, "请您稍后在试！或及时咨询开发者。",
										Toast.LENGTH_LONG).show();
							}

							else if (subscribeRSP.getStatus().trim().equals(
									"008")) {
								Toast.makeText(myContext, "请您稍后在试！或及时咨询开发者。",
										Toast.LENGTH_LONG).show();
							}

							else if (subscribeRSP.getStatus().trim().equals(
									"009")) {
								Toast.makeText(myContext, "请您稍后在试！或及时咨询开发者。",
										Toast.LENGTH_LONG).show();
							}

							else if (subscribeRSP.getStatus().trim().equals(
									"010")) {
								Toast.makeText(myContext,
										"您的接入ip不安全,请使用联通网关！", Toast.LENGTH_LONG)
										.show();
							}

							else if (subscribeRSP.getStatus().trim().equals(
									"011")) {
								Toast.makeText(myContext, "您好，无法获知您沃账户的余额！",
										Toast.LENGTH_LONG).show();
							} else if (subscribeRSP.getStatus().trim().equals(
									"012")) {
								Toast.makeText(myContext, "请您稍后在试！或及时咨询开发者。",
										Toast.LENGTH_LONG).show();
							} else if (subscribeRSP.getStatus().trim().equals(
									"013")) {
								Toast.makeText(myContext, "请您稍后在试！或及时咨询开发者。",
										Toast.LENGTH_LONG).show();
							}

							else if (subscribeRSP.getStatus().trim().equals(
									"014")) {
								Toast.makeText(myContext, "沃商店用户与密码不一致，请您重新输入！",
										Toast.LENGTH_LONG).show();
								new ZInputDialog2(myContext, mUpdateBalance,
										"Subscribe", ScreenWidth, ""
												+ (Double
														.parseDouble("".equals(ConsumePrice) ? "0"
																: ConsumePrice) / 100))
										.show();
							}

							else if (subscribeRSP.getStatus().trim().equals(
									"015")) {
								Toast.makeText(myContext, "鉴权时间过期，请重试！",
										Toast.LENGTH_LONG).show();
							}

							else if (subscribeRSP.getStatus().trim().equals(
									"016")) {
								Toast.makeText(myContext, "您已成功订购该业务，无须再次订购",
										Toast.LENGTH_LONG).show();
							}

							else {
								Toast.makeText(myContext, "请您稍后在试！或及时咨询开发者。",
										Toast.LENGTH_LONG).show();
							}
						}
					} else {
						mUpdateBalance.getUpdateBalanceFailed("请您稍后在试！或及时咨询开发者。");
					}
				}
			});

			break;

		default:
			break;
		}
	}

	/**
	 * Same handling as the other failure callbacks for requestType 0.
	 */
	public void unSubscribe_fail(int requestType, Object extraInfos) {
		switch (requestType) {
		case 0:
			isFail = "Fail";
			msg = new Message();
			msg.what = requestType;
			msg.obj = extraInfos == null ? "" : extraInfos;
			myHandler.sendMessage(msg);
			if (mDialog != null) {
				mDialog.dismiss();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Mirrors subscribe_success for the unsubscribe response, also on the UI thread after both
	 * dialogs are closed.
	 */
	public void unSubscribe_success(int requestType, Object extraInfos) {
		switch (requestType) {
		case 0:
			if (mDialog != null) {
				mDialog.dismiss();
			}
			dismiss();

			unSubscribeRSP = (UnSubscribeRsp) extraInfos;

			myContext.runOnUiThread(new Runnable() {
				public void run() {
					if (unSubscribeRSP != null) {
						if (unSubscribeRSP.getHRet().equals("0")) {// 网络交易成功

							if (unSubscribeRSP.getStatus().trim().equals("000")) {
								Toast.makeText(myContext, "退订成功！",
										Toast.LENGTH_LONG).show();
								// Removes the local row matching the app, consume code and IMSI,
								// and clears Authentime, so a later subscribe starts without a
								// stored authentication time.
								dbHelper.deleteBySelect(
										unSubscribeRSP.getAppId(),
										unSubscribeRSP.getConsumeCode(),
										unSubscribeRSP.getImsi());
								MultimodeConfig.setAuthentime(null);
								if (db != null) {
									db.close();
								}
								mUpdateBalance.getUpdateBalanceSucess("退订成功！",
										"", "");
							}

						}

						else {

							// Statuses "001", "002" and "014" open a new Subscribe dialog, not an
							// UnSubscribe one, with the price divided by 100.
							if (unSubscribeRSP.getStatus().trim().equals("001")) {
								Toast.makeText(myContext, "请您先注册沃商店用户，再使用！",
										Toast.LENGTH_LONG).show();
								new ZInputDialog2(myContext, mUpdateBalance,
										"Subscribe", ScreenWidth, ""
												+ (Double
														.parseDouble("".equals(ConsumePrice) ? "0"
																: ConsumePrice) / 100))
										.show();
							}

							else if (unSubscribeRSP.getStatus().trim().equals(
									"002")) {
								Toast.makeText(myContext, "您尚未注册沃账户，请先注册沃账户！",
										Toast.LENGTH_LONG).show();
								new ZInputDialog2(myContext, mUpdateBalance,
										"Subscribe", ScreenWidth, ""
												+ (Double
														.parseDouble("".equals(ConsumePrice) ? "0"
																: ConsumePrice) / 100))
										.show();
							}

							else if (unSubscribeRSP.getStatus().trim().equals(
									"003")) {
								// Statuses "003" to "005" read the balance from subscribeRSP, the
								// field set by this instance's subscribe_success, not from the
								// unsubscribe response.
								Double ZFYE = Double
										.parseDouble("".equals(subscribeRSP.getBalance()) ? "0"
												: subscribeRSP.getBalance()) / 100;
								mUpdateBalance
										.getUpdateBalanceSucess(
												"账户余额：" + ZFYE + "元", ""
														+ ZFYE,
												""
														+ (Double.parseDouble("".equals(ConsumePrice) ? "0"
																: ConsumePrice) / 100));
							} else if (unSubscribeRSP.getStatus().trim()
									.equals("004")) {
								Double ZFYE = Double
										.parseDouble("".equals(subscribeRSP.getBalance()) ? "0"
												: subscribeRSP.getBalance()) / 100;
								mUpdateBalance
										.getUpdateBalanceSucess(
												"账户余额：" + ZFYE + "元", ""
														+ ZFYE,
												""
														+ (Double.parseDouble("".equals(ConsumePrice) ? "0"
																: ConsumePrice) / 100));
							} else if (unSubscribeRSP.getStatus().trim()
									.equals("005")) {
								Double ZFYE = Double
										.parseDouble("".equals(subscribeRSP.getBalance()) ? "0"
												: subscribeRSP.getBalance()) / 100;
								mUpdateBalance
										.getUpdateBalanceSucess(
												"账户余额：" + ZFYE + "元", ""
														+ ZFYE,
												""
														+ (Double.parseDouble("".equals(ConsumePrice) ? "0"
																: ConsumePrice) / 100));
							} else if (unSubscribeRSP.getStatus().trim()
									.equals("006")) {
								Toast.makeText(myContext, "请您稍后在试！或及时咨询开发者。",
										Toast.LENGTH_LONG).show();
							}

							else if (unSubscribeRSP.getStatus().trim().equals(
									"007")) {
								Toast.makeText(myContext, "请您稍后在试！或及时咨询开发者。",
										Toast.LENGTH_LONG).show();
							}

							else if (unSubscribeRSP.getStatus().trim().equals(
									"008")) {
								Toast.makeText(myContext, "请您稍后在试！或及时咨询开发者。",
										Toast.LENGTH_LONG).show();
							}

							else if (unSubscribeRSP.getStatus().trim().equals(
									"009")) {
								Toast.makeText(myContext, "请您稍后在试！或及时咨询开发者。",
										Toast.LENGTH_LONG).show();
							}

							else if (unSubscribeRSP.getStatus().trim().equals(
									"010")) {
								Toast.makeText(myContext,
										"您的接入ip不安全,请使用联通网关！", Toast.LENGTH_LONG)
										.show();
							}

							else if (unSubscribeRSP.getStatus().trim().equals(
									"011")) {
								Toast.makeText(myContext, "您好，无法获知您沃账户的余额！",
										Toast.LENGTH_LONG).show();
							}

							else if (unSubscribeRSP.getStatus().trim().equals(
									"012")) {
								Toast.makeText(myContext, "请您稍后在试！或及时咨询开发者。",
										Toast.LENGTH_LONG).show();
							}

							else if (unSubscribeRSP.getStatus().trim().equals(
									"013")) {
								Toast.makeText(myContext, "请您稍后在试！或及时咨询开发者。",
										Toast.LENGTH_LONG).show();
							}

							else if (unSubscribeRSP.getStatus().trim().equals(
									"014")) {
								Toast.makeText(myContext, "沃商店用户与密码不一致，请您重新输入！",
										Toast.LENGTH_LONG).show();
								new ZInputDialog2(myContext, mUpdateBalance,
										"Subscribe", ScreenWidth, ""
												+ (Double
														.parseDouble("".equals(ConsumePrice) ? "0"
																: ConsumePrice) / 100))
										.show();
							}

							else if (unSubscribeRSP.getStatus().trim().equals(
									"017")) {
								Toast.makeText(myContext, "您已成功退订该业务，无须再次退订",
										Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(myContext, "请您稍后在试！或及时咨询开发者。",
										Toast.LENGTH_LONG).show();
							}
						}
					} else {
						// A null unsubscribe response is reported to UpdateBalance as a generic
						// failure.
						mUpdateBalance.getUpdateBalanceFailed("请您稍后在试！或及时咨询开发者。");
					}
				}
			});

			break;

		default:
			break;
		}

	}

}
