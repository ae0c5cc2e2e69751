/*
 * Builds, in code, a dialog that takes an account and a password, checks the network, manifest
 * metadata and the IMSI, encrypts a request string and sends request type 0 through the shared
 * RequestDispatch, with this dialog as its callback. Values pass between the checks, doEncrypt and
 * the request through static MultimodeConfig setters, so the checks must run first. Results come
 * back through wostore_success and wostore_fail. Success branches on the response's return code
 * and status, and may report balance and price through UpdateBalance, show a toast, save a record
 * or reopen a fresh dialog. Failures become Message codes that myHandler turns into toasts or into
 * UpdateBalance failure texts.
 */
package com.ixrivik.MultimodeBilling.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.text.method.LinkMovementMethod;
import android.util.Log;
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
import com.ixrivik.MultimodeBilling.beans.GetMessageRsp;
import com.ixrivik.MultimodeBilling.network.HttpConnect;
import com.ixrivik.MultimodeBilling.network.RequestCallBack;
import com.ixrivik.MultimodeBilling.network.RequestDispatch;
import com.ixrivik.MultimodeBilling.network.UpdateBalance;
import com.ixrivik.MultimodeBilling.tools.PhoneInfoTools;
import com.ixrivik.MultimodeBilling.tools.Utilities;
import com.zte.appstore.common.tool.crypt.CryptUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ZInputDialog extends Dialog implements RequestCallBack {
	private Activity myContext;
	private int ScreenWidth;
	/**
	 * Read as a count of hundredths: the success handling divides it by 100 before reporting, so
	 * "500" becomes "5.0".
	 */
	private String ConsumePrice;// 商品价格
	private GetMessageRsp mGetMessageRsp;
	private UpdateBalance mUpdateBalance;
	private ProgressDialog mDialog;
	private EditText mEditText;
	private Button mButton;
	private String mobilePhone = "";
	private String passwd = "";
	/**
	 * Holds the MD5 of the typed password and is set on each valid click; doEncrypt sends this
	 * hash, never the plain password.
	 */
	private String md5Passwd = "";
	/**
	 * Shared by the check methods and the callbacks; some paths replace it with a new Message
	 * before sending and others only change its what field.
	 */
	private Message msg = new Message();
	/**
	 * String flag; wostore_fail sets it to "Fail" so that doFailEvent toasts the server text for
	 * the next handled message, and doFailEvent then sets it back to "notFail".
	 */
	private String isFail = "notFail";

	private SQLiteDatabase db;
	private BillSQLiteHelper dbHelper;
	private Cursor cursor;

	/**
	 * The constructor builds the whole UI and opens the database through init, so show() only has
	 * to display the dialog.
	 */
	public ZInputDialog(Activity _context, UpdateBalance _UpdateBalance,
			int _ScreenWidth, String _ConsumePrice) {
		super(_context);
		myContext = _context;
		ScreenWidth = _ScreenWidth;
		ConsumePrice = _ConsumePrice;
		mUpdateBalance = _UpdateBalance;
		init(myContext);
	}

	/**
	 * The no-title feature is requested before setContentView, because Android rejects window
	 * features once content is set.
	 */
	private void init(Activity context) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 初始化数据
		initData();
		if (is3GWap()) {
			// A static flag on HttpConnect, so it affects later connections from any caller; this
			// code only ever sets it to true.
			HttpConnect.isNeedProxy = true;
		}
		LinearLayout mLinearLayout = new LinearLayout(myContext);
		mLinearLayout.setPadding(2, 12, 2, 4);
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);
		// -1 is MATCH_PARENT for both width and height.
		mLinearLayout.setLayoutParams(new LayoutParams(-1, -1));
		mLinearLayout.setBackgroundColor(Color.WHITE);
		TextView mTextView = new TextView(myContext);
		mTextView.setLayoutParams(new LayoutParams(350, -1));
		mTextView.setText("请输入沃商店账号:");
		mTextView.setTextColor(Color.BLACK);
		mTextView.setTextSize(16);
		final EditText WoUser = new EditText(myContext);
		WoUser.setLayoutParams(new LayoutParams(-1, -1));
		RelativeLayout mRelativeLayout2 = new RelativeLayout(myContext);
		mRelativeLayout2.setLayoutParams(new LayoutParams(-1, -2));
		TextView mTextView2 = new TextView(myContext);
		mTextView2.setText("密码:");
		mTextView2.setTextColor(Color.BLACK);
		mTextView2.setTextSize(16);
		TextView mTextView3 = new TextView(myContext);
		// Picks one of three page variants by screen width: 320 or more, 240 to 319, or below 240.
		// A width of 300 takes the middle branch.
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
		mTextView3.setTextSize(16);
		mTextView3.setLinkTextColor(0xffbd8219);
		mTextView3.setLinksClickable(true);
		mTextView3.setMovementMethod(LinkMovementMethod.getInstance());
		// One params object serves both link views; each sits in its own RelativeLayout, so each
		// is aligned to the right edge of its own row.
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		mTextView3.setLayoutParams(lp1);

		mRelativeLayout2.addView(mTextView2);
		mRelativeLayout2.addView(mTextView3);
		final EditText WoPassword = new EditText(myContext);
		WoPassword.setLayoutParams(new LayoutParams(-1, -1));
		// The password variation masks the typed characters.
		WoPassword.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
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
		mTextView4.setTextSize(16);
		mTextView4.setLinksClickable(true);
		mTextView4.setMovementMethod(LinkMovementMethod.getInstance());
		mTextView4.setLayoutParams(lp1);
		Button mButton = new Button(myContext);
		mButton.setText("确定");
		mButton.setWidth(100);
		mRelativeLayout3.addView(mButton);
		mRelativeLayout3.addView(mTextView4);
		mLinearLayout.addView(mTextView);
		mLinearLayout.addView(WoUser);
		mLinearLayout.addView(mRelativeLayout2);
		mLinearLayout.addView(WoPassword);
		mLinearLayout.addView(mRelativeLayout3);

		setContentView(mLinearLayout);
		// The checks run in order: empty account, empty password, Chinese characters in the
		// account, then network, metadata and IMSI. The first one that fails stops the flow, and
		// the check methods post their own failure codes, so this listener shows nothing for them.
		mButton.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				mobilePhone = WoUser.getText().toString();
				passwd = WoPassword.getText().toString();
				if (mobilePhone.equals("")) {
					Toast.makeText(myContext, "请输入沃商店账号", Toast.LENGTH_LONG)
							.show();
				} else if (passwd.equals("")) {
					Toast.makeText(myContext, "密码", Toast.LENGTH_LONG).show();
				}
				else if (isContain(mobilePhone)) {
					Toast.makeText(myContext, "请输入正确的沃商店账号",
							Toast.LENGTH_LONG).show();
					} 
				else {
					// The password is hashed before any network check, so md5Passwd is ready for
					// doEncrypt.
					md5Passwd = Utilities.MD5(WoPassword.getText().toString());
					boolean isInternet = CheckInternet();
					if (isInternet) {
						boolean isPhoneInfo = CheckMetaInfo();

						if (isPhoneInfo) {
							boolean isMetaInfo = CheckPhoneInfo();
							if (isMetaInfo) {
								// doEncrypt stores the encrypted parameters in MultimodeConfig
								// before the dispatch. Request type 0 is the only type the success
								// and failure callbacks handle.
								showProgressDialog();
								doEncrypt();

								RequestDispatch.getInstance().request(0,
										ZInputDialog.this, true);
							}
						}
					}
				}
			}
		});

	}

	/**
	 * Builds and shows a progress dialog only while mDialog is null. The cancel button sets it
	 * back to null after dismissing, so a later call creates a new one.
	 */
	private void showProgressDialog() {
		if (mDialog == null) {
			mDialog = new ProgressDialog(myContext);
			mDialog.setMessage("正在请求数据，请稍后");
			mDialog.setIndeterminate(true);
			// Not cancelable, so the back key leaves it open and only the cancel button closes it.
			mDialog.setCancelable(false);
			mDialog.setButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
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
	 * Sets isFail before sending, so myHandler sends this message to doFailEvent. A null
	 * extraInfos is replaced with "" so that obj.toString() there has something to convert.
	 */
	@Override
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
		}
	}

	/**
	 * Closes the progress dialog and this dialog first, then runs the response handling on the UI
	 * thread through runOnUiThread, which is where toasts and new dialogs must be created.
	 */
	@Override
	public void wostore_success(int requestType, Object extraInfos) {
		switch (requestType) {
		case 0:
			if (mDialog != null) {
				mDialog.dismiss();
			}
			dismiss();
			mGetMessageRsp = (GetMessageRsp) extraInfos;
			myContext.runOnUiThread(new Runnable() {
				public void run() {
					if (mGetMessageRsp != null) {
						// An HRet of "0" leads to the balance report. Status "000" only adds the
						// success toast; the balance is reported for any status in this branch.
						if (mGetMessageRsp.getHRet().equals("0")) {
							if (mGetMessageRsp.getStatus().trim().equals("000")) {

								Toast.makeText(myContext, "支付成功，欢迎使用！",
										Toast.LENGTH_LONG).show();
							}

							// The balance string is in hundredths, and an empty string counts as
							// zero. For example, "1250" gives 12.5, reported as "账户余额：12.5元"
							// together with the price divided the same way.
							Double ZFYE = (Double.parseDouble("".equals(mGetMessageRsp
									.getBalance()) ? "0"
									: mGetMessageRsp.getBalance())) / 100;
							mUpdateBalance.getUpdateBalanceSucess("账户余额："
									+ ZFYE + "元", ZFYE + "", Double
									.parseDouble((ConsumePrice == "" ? "0"
											: ConsumePrice) + "") / 100
									+ "");
							// When MultimodeConfig asks for saving, a row is written with cpId,
							// appId and consumeCode and empty values for the other six columns.
							// The database is then closed, ending this dialog's use of it.
							if (MultimodeConfig.isNeedSave()) {
								dbHelper.insert(MultimodeConfig.getCpId(),
										MultimodeConfig.getAppId(),
										MultimodeConfig.getConsumeCode(), "",
										"", "", "", "", "");
								Log.v("MultimodeConfig.getAppId()",
										MultimodeConfig.getAppId() + "");
								if (db != null) {
									db.close();
								}
								if (cursor != null) {
									cursor.close();
								}
							}
						} else {
							// Statuses 001, 002 and 014 show a toast and open a new dialog so the
							// user can enter credentials again. Statuses 003 to 005 report the
							// balance the same way as the success branch. Statuses 010 and 011
							// have their own toasts, and every other status gets the generic
							// try-again text.
							if (mGetMessageRsp.getStatus().trim()
									.equals("001")) {
								Toast.makeText(myContext, "请您先注册沃商店用户，再使用！",
										Toast.LENGTH_LONG).show();
								// This dialog is already dismissed; the new one is built with the
								// same UpdateBalance and screen width.
								new ZInputDialog(
										myContext,
										mUpdateBalance,
										ScreenWidth,
										Double.parseDouble((ConsumePrice == "" ? "0"
												: ConsumePrice) + "") / 100
												+ "").show();
							} else if (mGetMessageRsp.getStatus().trim()
									.equals("002")) {
								Toast.makeText(myContext, "您尚未注册沃账户，请先注册沃账户！",
										Toast.LENGTH_LONG).show();
								new ZInputDialog(
										myContext,
										mUpdateBalance,
										ScreenWidth,
										Double.parseDouble((ConsumePrice == "" ? "0"
												: ConsumePrice) + "") / 100
												+ "").show();
							} else if (mGetMessageRsp.getStatus().trim()
									.equals("003")) {

								Double ZFYE = (Double
										.parseDouble("".equals(mGetMessageRsp
												.getBalance()) ? "0"
												: mGetMessageRsp.getBalance())) / 100;
								mUpdateBalance.getUpdateBalanceSucess("账户余额："
										+ ZFYE + "元", ZFYE + "", Double
										.parseDouble((ConsumePrice == "" ? "0"
												: ConsumePrice) + "") / 100
										+ "");
							} else if (mGetMessageRsp.getStatus().trim()
									.equals("004")) {

								Double ZFYE = (Double
										.parseDouble("".equals(mGetMessageRsp
												.getBalance()) ? "0"
												: mGetMessageRsp.getBalance())) / 100;
								mUpdateBalance.getUpdateBalanceSucess("账户余额："
										+ ZFYE + "元", ZFYE + "", Double
										.parseDouble((ConsumePrice == "" ? "0"
												: ConsumePrice) + "") / 100
										+ "");
							} else if (mGetMessageRsp.getStatus().trim()
									.equals("005")) {

								Double ZFYE = (Double
										.parseDouble("".equals(mGetMessageRsp
												.getBalance()) ? "0"
												: mGetMessageRsp.getBalance())) / 100;
								mUpdateBalance.getUpdateBalanceSucess("账户余额："
										+ ZFYE + "元", ZFYE + "", Double
										.parseDouble((ConsumePrice == "" ? "0"
												: ConsumePrice) + "") / 100
										+ "");
							} else if (mGetMessageRsp.getStatus().trim()
									.equals("006")) {
								Toast.makeText(myContext,
										"请您稍后在试！或及时咨询开发者。", Toast.LENGTH_LONG)
										.show();
							} else if (mGetMessageRsp.getStatus().trim()
									.equals("007")) {
								Toast.makeText(myContext,
										"请您稍后在试！或及时咨询开发者。", Toast.LENGTH_LONG)
										.show();
							} else if (mGetMessageRsp.getStatus().trim()
									.equals("008")) {
								Toast.makeText(myContext,
										"请您稍后在试！或及时咨询开发者。", Toast.LENGTH_LONG)
										.show();
							} else if (mGetMessageRsp.getStatus().trim()
									.equals("009")) {
								Toast.makeText(myContext,
										"请您稍后在试！或及时咨询开发者。", Toast.LENGTH_LONG)
										.show();
							} else if (mGetMessageRsp.getStatus().trim()
									.equals("010")) {
								Toast.makeText(myContext, "您的接入ip不安全,请使用联通网关！",
										Toast.LENGTH_LONG).show();
							} else if (mGetMessageRsp.getStatus().trim()
									.equals("011")) {
								Toast.makeText(myContext, "您好，无法获知您沃账户的余额！",
										Toast.LENGTH_LONG).show();
							} else if (mGetMessageRsp.getStatus().trim()
									.equals("012")) {
								Toast.makeText(myContext,
										"请您稍后在试！或及时咨询开发者。", Toast.LENGTH_LONG)
										.show();
							} else if (mGetMessageRsp.getStatus().trim()
									.equals("013")) {
								Toast.makeText(myContext,
										"请您稍后在试！或及时咨询开发者。", Toast.LENGTH_LONG)
										.show();
							} else if (mGetMessageRsp.getStatus().trim()
									.equals("014")) {
								Toast.makeText(myContext, "沃商店用户与密码不一致，请您重新输入！",
										Toast.LENGTH_LONG).show();
								new ZInputDialog(
										myContext,
										mUpdateBalance,
										ScreenWidth,
										Double.parseDouble((ConsumePrice == "" ? "0"
												: ConsumePrice) + "") / 100
												+ "").show();
							} else {
								Toast.makeText(myContext,
										"请您稍后在试！或及时咨询开发者。", Toast.LENGTH_LONG)
										.show();
							}
						}
					} else {
						// A null response is reported as a failure through UpdateBalance, not as a
						// toast.
						mUpdateBalance.getUpdateBalanceFailed("请您稍后在试！或及时咨询开发者。");
					}
				}

			});
			break;
		}
	}

	/**
	 * If no network is available it returns false without posting anything. Only an exception from
	 * the check posts code 303.
	 */
	private boolean CheckInternet() {
		boolean isInternet = false;
		try {
			isInternet = PhoneInfoTools.isNetAvailable(myContext);

		} catch (Exception e) {
			msg = new Message();
			msg.what = 303;
			myHandler.sendMessage(msg);
		}
		return isInternet;

	}

	/**
	 * Reads the cpId, AppId and fid metadata in that order and stops at the first one that fails,
	 * posting code 101, 102 or 103. Each value loses a fixed number of leading characters (5, 6
	 * and 4) before it is stored in MultimodeConfig. Only a run in which all three values are read
	 * returns true.
	 */
	private boolean CheckMetaInfo() {
		boolean isMetaInfo = false;
		msg = new Message();
		try {
			String cpId = PhoneInfoTools.getMetaInfo(myContext, "cpId")
					.toString();
			// A value shorter than five characters makes substring throw; the catch turns that
			// into code 101. A value exactly five characters long stores an empty cpId.
			String zcpId = cpId.substring(5, cpId.length());
			MultimodeConfig.setCpId(zcpId);

			if (cpId.equals("") || cpId == null) {
				msg.what = 101;
				myHandler.sendMessage(msg);
				return isMetaInfo;
			}
		} catch (Exception e) {
			msg.what = 101;
			myHandler.sendMessage(msg);
			return isMetaInfo;
		}
		try {
			String appId = PhoneInfoTools.getMetaInfo(myContext, "AppId")
					.toString();
			String zappId = appId.substring(6, appId.length());
			MultimodeConfig.setAppId(zappId);

			if (!appId.equals("") && appId != null) {
			} else {
				msg.what = 102;
				myHandler.sendMessage(msg);
				return isMetaInfo;
			}
		} catch (Exception e) {
			msg.what = 102;
			myHandler.sendMessage(msg);
			return isMetaInfo;
		}
		try {
			String fid = PhoneInfoTools.getMetaInfo(myContext, "fid")
					.toString();
			String zfid = fid.substring(4, fid.length());
			MultimodeConfig.setFid(zfid);

			if (!fid.equals("") && fid != null) {
				isMetaInfo = true;
			} else {
				isMetaInfo = false;
				msg.what = 103;
				myHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			isMetaInfo = false;
			msg.what = 103;
			myHandler.sendMessage(msg);
		}
		return isMetaInfo;
	}

	/**
	 * An empty IMSI posts code 105 but still returns true, so the click flow goes on to send the
	 * request. Only an exception returns false, with code 204.
	 */
	private boolean CheckPhoneInfo() {
		boolean isPhoneInfo = false;
		try {
			if (!PhoneInfoTools.getIMSI(myContext).equals("")) {
				String imsi = PhoneInfoTools.getIMSI(myContext);
				MultimodeConfig.setImsi(imsi);
			} else {
				msg.what = 105;
				myHandler.sendMessage(msg);
			}

			isPhoneInfo = true;
		} catch (Exception e) {
			isPhoneInfo = false;
			msg = new Message();
			msg.what = 204;
			myHandler.sendMessage(msg);
		}
		return isPhoneInfo;
	}

	/**
	 * doFailEvent runs first; only messages it does not consume reach the switch. Code 0 uses a
	 * fixed network-error text, and the other codes look up their text in MultimodeConfig.map.
	 */
	private Handler myHandler = new Handler() {// 操作UI

		public void handleMessage(Message msg) {

			if (doFailEvent((short) msg.what, msg)) {
			} else {
				switch (msg.what) {
				case 0:
					mUpdateBalance.getUpdateBalanceFailed("网络异常");
					break;
				case 101:
					mUpdateBalance
							.getUpdateBalanceFailed(MultimodeConfig.map
									.get(101));
					break;
				case 102:
					mUpdateBalance
							.getUpdateBalanceFailed(MultimodeConfig.map
									.get(102));
					break;
				case 103:
					mUpdateBalance
							.getUpdateBalanceFailed(MultimodeConfig.map
									.get(103));
					break;
				case 104:
					mUpdateBalance
							.getUpdateBalanceFailed(MultimodeConfig.map
									.get(104));
					break;
				case 105:
					mUpdateBalance
							.getUpdateBalanceFailed(MultimodeConfig.map
									.get(105));
					break;
				case 202:
					mUpdateBalance
							.getUpdateBalanceFailed(MultimodeConfig.map
									.get(202));
					break;
				case 204:
					mUpdateBalance
							.getUpdateBalanceFailed(MultimodeConfig.map
									.get(204));
					break;
				case 303:
					mUpdateBalance
							.getUpdateBalanceFailed(MultimodeConfig.map
									.get(303));
					break;
				}

				super.handleMessage(msg);
			}
		}
	};

	/**
	 * Counts matches of a single character in the range U+4E00 to U+9FA5. The pattern has no
	 * groups, so groupCount() is 0 and each match adds one. For example, "abc中" gives a count of 1
	 * and returns true.
	 */
	public boolean isContain(String str) {
		boolean matchFlag = false;

		int count = 0;
		String regEx = "[\\u4e00-\\u9fa5]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		while (m.find()) {
			for (int i = 0; i <= m.groupCount(); i++) {

				count = count + 1;

			}
		}

		if (count > 0) {
			matchFlag = true;
		}

		return matchFlag;
	}

	/**
	 * Returns the active network's extra info, which is the APN name on mobile data. When there is
	 * no network info or no extra info it returns a placeholder text instead, so it never returns
	 * null and is3GWap can call contains on the result without a check.
	 */
	public static String getAPN(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		String apn = null;
		if (info != null) {
			apn = info.getExtraInfo();
			if (apn == null)
				apn = "手机未取到网络信息";
		} else {
			apn = "手机未取到网络信息";
		}

		return apn;
	}

	/**
	 * Only an APN string that contains "3gwap" returns true.
	 */
	public boolean is3GWap() {
		boolean is3gwap = false;
		String apn = getAPN(myContext);
		if (apn.contains("3gwap")) {
			is3gwap = true;
		} else if (apn.contains("uninet")) {
		}
		return is3gwap;
	}

	/**
	 * This dialog handles only the wostore request; the remaining RequestCallBack methods have
	 * empty bodies.
	 */
	@Override
	public void authen_success(int requestType, Object extraInfos) {

	}

	@Override
	public void authen_fail(int requestType, Object extraInfos) {

	}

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

	/**
	 * Builds the query string in a fixed order (appid, consumeCode, fid, an empty imsi, mdn and
	 * the hashed password) and encrypts it with 3DES and Base64 using the configured key. The
	 * result is stored as the hmac. This must run after CheckMetaInfo, which sets appId and fid.
	 */
	private void doEncrypt() {

		String appId = MultimodeConfig.getAppId();
		String consumeCode = MultimodeConfig.getConsumeCode();
		String fid = MultimodeConfig.getFid();

		StringBuffer sb = new StringBuffer();
		sb.append("appid=" + appId);
		sb.append("&consumeCode=" + consumeCode);
		sb.append("&fid=" + fid);
		sb.append("&imsi=");
		sb.append("&mdn=" + mobilePhone);
		sb.append("&passwd=" + md5Passwd);

		String str = sb.toString();
		// 加密
		String key = MultimodeConfig.getKey();
		String encryptStr = CryptUtil.encryptBy3DesAndBase64(str, key);
		MultimodeConfig.setHmac(encryptStr);

	}

	// 请求失败时提示失败信息
	private boolean doFailEvent(short misstion, Message _msgError) {
		// Returns true only for a message that follows wostore_fail. That message's obj text is
		// toasted and the flag is reset, so later check-failure codes reach the handler's switch.
		boolean processed = true;
		if (isFail.equals("Fail")) {
			String msg = _msgError.obj.toString();
			isFail = "notFail";
			Toast.makeText(myContext, msg, Toast.LENGTH_LONG).show();
		} else {
			processed = false;
		}
		return processed;
	}

	public void initData() {

		// The database is opened for writing each time a dialog is built, including dialogs
		// reopened after a failed login.
		dbHelper = new BillSQLiteHelper(myContext, "Bill.db", null,
				BillSQLiteHelper.DB_VERSION);
		db = dbHelper.getWritableDatabase();
	}
}
