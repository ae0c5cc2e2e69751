/*
 * Drives the login handshake against the servers. It fetches the front address list and sends a
 * stream request to each http front until one answers, which yields the session id, Config.host
 * and the register and auth namespaces. autoLogin then registers when no stored uid and password
 * exist, and both entry points finish with an auth request and set Config.enabled. Each request
 * handles a DATE_404 reply by resending once with the server's date, and the uid and channel
 * learned go both to the UrlBuilder and to the userinfo document.
 */
package unnamed;

import com.fenrovel.common.phone.util.PhoneSystemStatus;
import com.fenrovel.common.utils.exception.FenrovelException;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.xml.document.DocumentProvider;
import com.fenrovel.xml.document.IDocumentProvider;
import com.fenrovel.xml.protocol.bean.login.LoginBean;
import com.fenrovel.xml.protocol.bean.login.RegisterBean;
import com.fenrovel.xml.protocol.bean.login.StreamBean;

import java.util.ArrayList;
import java.util.List;

/**
 * login 的控制器
 */
public class LoginManager extends ProtocolSender {
	private static final ILogger log = LoggerFactory.getLogger(LoginManager.class);
	/**
	 * Single shared instance. loginWithApp and autoLogin are synchronized on it, so only one login runs
	 * at a time.
	 */
	private static LoginManager instance = new LoginManager();

	private UrlBuilder urlStore;
	private RequestCounter requestCounter;
	/**
	 * Both namespaces are set by the last successful stream reply and read by the register and
	 * auth steps; they are not cleared between logins.
	 */
	private String registerNs;
	private String authNs;

	private LoginManager() {
		urlStore = UrlBuilder.getInstance();
		requestCounter = RequestCounter.getInstance();
		registerNs = null;
		authNs = null;
	}

	public static LoginManager getInstance() {
		return instance;
	}

	/**
	 * 处理404_date错误
	 */
	private String retryAfterDate(Response res, List protocols)
			throws FenrovelException, UrlException {
		// Steps the shared counter back by one, stores the reply's date in UrlBuilder and rebuilds
		// the URL, then resends the same protocols once; a missing date or anything other than a
		// NORMAL reply ends in a bad_request exception.
		requestCounter.subtract(1L);
		ParsedResponse rp = (ParsedResponse) res;
		String date = rp.date;
		if (date == null) {
			log.info("http head of the response hasn't  date info");
			throw new FenrovelException(FenrovelException.EXCEPTION_TYPE.error, "bad_request");
		}
		urlStore.setDate(date);
		urlStore.buildUrl();
		// 3. 重试
		Response newres = send(protocols);
		if (newres == null || newres.status != ResponseStatus.NORMAL) {
			log.info("handle 404_date,retry failed");
			throw new FenrovelException(FenrovelException.EXCEPTION_TYPE.error, "bad_request");
		}
		String body = (String) newres.bodies.get(0);
		return body;
	}

	private static void saveUserInfo(String uid, String channel,
			String reg_version) throws InterruptedException {
		// 最多尝试三次，每次失败后等待一秒
		for (int i = 0; i < 3; i++) {
			try {
				// write uid and channel to userinfo,used for register
				IDocumentProvider dp = DocumentProvider.getProvider();
				// The channel is stored under the password key, which is where autoLogin reads it
				// back.
				dp.setValueByKey("userinfo", "uid", uid);
				dp.setValueByKey("userinfo", "password", channel);
				if (reg_version != null) {
					// 版本号更新
					dp.setValueByKey("userinfo", "reg_version", reg_version);
				}

				return;
			} catch (Exception e) {
				// The sleep also follows the third failure, so a full failure waits about three
				// seconds before throwing.
				Thread.sleep(1000L);
			}
		}

		// sneakyThrow lets this plain checked Exception escape without being declared.
		throw sneakyThrow(new Exception());
	}

	private void applyStreamResponse(Protocol p, String body)
			throws FenrovelException, XmlParseException {
		BinaryXmlParser parser = new BinaryXmlParser(body);
		StreamBean response = (StreamBean) p.handleResponse(parser);
		// An unparsable body throws bad_request; otherwise the session id goes to UrlBuilder and
		// the namespaces to the fields.
		if (response == null) {
			log.info("response can't parse streamData is null");
			throw new FenrovelException(FenrovelException.EXCEPTION_TYPE.error,
					"bad_request");
		} else {
			String sid = response.getSid();
			urlStore.setSessionId(sid);
			String domain = response.getDomain();
			// Config.host is global, and loginWithApp and autoLogin refuse to send while it is null.
			Config.host = domain;
			registerNs = response.getRegister();
			authNs = response.getAuth();
		}
	}

	/**
	 * 发送Auth协议。
	 */
	private void doAuth(LoginProtocol ap) throws FenrovelException,
			InterruptedException, UrlException, XmlParseException {
		// 第一次auth发送
		List<Protocol> protocols = new ArrayList<Protocol>();
		String url = urlStore.buildUrl();
		log.info("[Auth]  auth packet URL is : {}", url);
		protocols.add(ap);
		// The reply is classified: NORMAL is applied directly, DATE_404 is applied after one dated
		// resend, and a null reply or any other status throws bad_request.
		Response res = send(protocols);

		if (res == null) {
			log.error("[auth]  post response is null,simple parse failed");
			throw new FenrovelException(FenrovelException.EXCEPTION_TYPE.error,
					"bad_request");
		}
		ArrayList<String> bodies = res.bodies;
		String body;
		if (res.status == ResponseStatus.NORMAL) {
			body = (String) bodies.get(0);
			applyLoginResponse(ap, body);
		} else if (res.status == ResponseStatus.DATE_404) {
			log.info("[Auth] error : 404_date,retry!");
			body = retryAfterDate(res, protocols);
			applyLoginResponse(ap, body);
		} else {
			log.info("[Auth] {} send failed", url);
			throw new FenrovelException(FenrovelException.EXCEPTION_TYPE.error,
					"bad_request");
		}
	}

	/**
	 * Only entries beginning with http are tried, in array order, and the first one compress
	 * accepts ends the search; e.g. {"udp:x", "http:y"} skips the first and tries the second. A
	 * null array, or no accepted entry, escapes as an undeclared checked Exception.
	 */
	private void tryFronts(String[] fronts) {
		// 对front 地址列表进行stream协议，获取session id
		// 只要一个front可用即可
		if (fronts != null) {
			for (int i = 0; i < fronts.length; i++) {
				String front = fronts[i];
				if (front.startsWith("http")) {
					log.info("[front] current front URL is {}", front);
					if (compress(front) == true) {
						return;
					}
				}
			}
		} else {
			throw sneakyThrow(new Exception("parameter 'String [] fronts'==null"));
		}
		throw sneakyThrow(new Exception("no http front URL!"));
	}

	/**
	 * Points UrlBuilder at the given front, resets the request counter to 1 and sends a stream
	 * request; the result is true only when a NORMAL reply, or a dated resend after DATE_404, is
	 * applied. Every exception is logged and turned into false, so tryFronts moves on to the next
	 * front.
	 */
	private boolean compress(String urlSprig) {
		boolean result = false;
		try {
			StreamProtocol sp = new StreamProtocol();

			this.urlStore.setFrontUrl(urlSprig);
			String url = urlStore.buildUrl();
			log.info("[stream]  stream packet URL : {}", url);

			requestCounter.reset();

			List<Protocol> protocols = new ArrayList<Protocol>();
			protocols.add(sp);
			Response res = send(protocols);
			if (res == null) {
				log.error("[stream]  post response is null,simple parse failed");
				return result;
			}
			ArrayList<String> bodies = res.bodies;
			String body;
			if (res.status == ResponseStatus.NORMAL) {
				body = (String) bodies.get(0);
				applyStreamResponse(sp, body);
				result = true;
			} else if (res.status == ResponseStatus.DATE_404) {
				body = retryAfterDate(res, protocols);
				applyStreamResponse(sp, body);
				result = true;
			} else {
				log.info("[stream] {} send failed", url);
			}
		} catch (Exception e) {
			log.warn("", e);
		}
		return result;
	}

	private void applyRegisterResponse(Protocol p, String body)
			throws FenrovelException, InterruptedException, UrlException,
			XmlParseException {
		// Stores the new uid and channel in UrlBuilder, rebuilds the URL and persists them with
		// the current software version as reg_version; an unparsable body throws bad_request.
		BinaryXmlParser parser = new BinaryXmlParser(body);
		RegisterBean response = (RegisterBean) p.handleResponse(parser);
		if (response == null) {
			log.info("response can't parse regData is null");
			throw new FenrovelException(FenrovelException.EXCEPTION_TYPE.error,
					"bad_request");
		} else {
			String uid = response.getUid();
			String channel = response.getPassword();
			this.urlStore.setUid(uid);
			this.urlStore.setChannel(channel);
			urlStore.buildUrl();
			String reg_version = PhoneSystemStatus.getSoftVersion();
			saveUserInfo(uid, channel, reg_version);
		}
	}

	private void applyLoginResponse(Protocol p, String body)
			throws FenrovelException, InterruptedException, UrlException,
			XmlParseException {
		BinaryXmlParser parser = new BinaryXmlParser(body);
		LoginBean response = (LoginBean) p.handleResponse(parser);
		// A reply that fails to parse or reports no success throws bad_request.
		if (response == null || !response.isSuccessful()) {
			log.info("[Auth] reponse can't parser ,regData is null or reslut is failed");
			throw new FenrovelException(FenrovelException.EXCEPTION_TYPE.error,
					"bad_request");
		}
		// When both values come back, only the uid goes into UrlBuilder, while uid and password
		// are saved without touching reg_version; the URL is rebuilt either way.
		if (response.getUid() != null && response.getPassword() != null) {
			String uid = response.getUid();
			String channel = response.getPassword();
			this.urlStore.setUid(uid);
			saveUserInfo(uid, channel, null);
			log.info("write into userinfo");
		}

		urlStore.buildUrl();
	}

	/**
	 * 获取front地址列表
	 */
	private static String[] fetchFronts() throws FenrovelException {
		// Looks up the server list for the stored user id; a null or empty list throws bad_config.
		String userId = DocumentProvider.getProvider().getUserId();
		String[] fronts = ServerAddressProvider.getInstance(AddressType.server, userId)
				.getServers();

		if (fronts == null || fronts.length == 0) {
			log.error("get front failed");
			throw new FenrovelException(FenrovelException.EXCEPTION_TYPE.error,
					"bad_config");
		}
		return fronts;
	}

	/**
	 * 使用第三方应用登陆
	 */
	public synchronized void loginWithApp(String app, String sig)
			throws FenrovelException, InterruptedException, UrlException,
			XmlParseException {
		// Config.enabled is the global logged-in flag: once set, later calls only log and return.
		if (!Config.enabled) {
			// 获取front地址
			String[] fronts = fetchFronts();
			// 对front 地址列表进行stream协议，获取session id
			// 只要一个front可用即可
			tryFronts(fronts);

			log.info("do steam successfully!");

			String host = Config.host;
			String auth = authNs;
			// Host and auth namespace come from the stream step; either one missing stops before
			// auth.
			if (host == null || auth == null) {
				log.error("[Login] login parameter exception，authN or GlobalData.domain is null，can't send");
				throw new FenrovelException(FenrovelException.EXCEPTION_TYPE.error,
						"bad_request");
			}
			// 3. 做渠道登陆 auth
			LoginProtocol ap = new LoginProtocol();
			ap.namespace = auth;
			// The auth request carries the app and signature instead of a uid and channel.
			ap.setBindedApp(app, sig);

			// Config.enabled is set only if doAuth returns, so a failure leaves a later call to
			// start again from the front list.
			doAuth(ap);
			// 标识全局的登陆状态，login enabled
			Config.enabled = true;
			log.info("fenrovel login(thrid app) successfully!");
		} else {
			log.info("fenrovel has logined,can't login again");
		}
	}

	/**
	 * 自动登陆，没有uid时先注册
	 */
	public synchronized void autoLogin() throws FenrovelException,
			InterruptedException, UrlException, XmlParseException {
		if (!Config.enabled) {

			// 获取front
			String[] fronts = fetchFronts();

			// 对front 地址列表尝试进行协议连接。
			// 只要一个front能连通即可
			tryFronts(fronts);

			log.info("do steam successfully!");

			// 2.检测是否有uid
			IDocumentProvider dp = DocumentProvider.getProvider();
			// A stored user needs both the uid and the password entry; if either is missing the
			// device registers first.
			String sysuid = dp.getUserId();
			String syschannel = dp.getValueByKey("userinfo", "password");
			String[] fetchUser;
			if (sysuid == null || syschannel == null) {
				fetchUser = null;
			} else {
				fetchUser = new String[] { sysuid, syschannel };
			}
			if (fetchUser == null) {
				log.info("can't find uid,do Reg()");
				// 1. 没有uid,reg()
				String regNS = registerNs;
				String host = Config.host;
				// Registration needs the register namespace and host from the stream step.
				if (regNS == null || host == null) {
					log.error("register parameter exception ，regNS or GlobalData.domain is null，can't send");
					throw new FenrovelException(FenrovelException.EXCEPTION_TYPE.error,
							"bad_request");
				}

				String url = urlStore.buildUrl();
				log.info("[Reg]  reg packet URL : {}", url);
				// 1.1. 注册新用户的协议
				RegisterProtocol rp = new RegisterProtocol();
				rp.namespace = regNS;
				// 第一次reg发送
				List<Protocol> protocols = new ArrayList<Protocol>();
				protocols.add(rp);
				Response res = send(protocols);
				if (res == null) {
					log.error("[reg] post response is null,simple parse failed");
					throw new FenrovelException(FenrovelException.EXCEPTION_TYPE.error,
							"bad_request");
				}

				ArrayList<String> bodies = res.bodies;
				String body;
				// Same reply handling as doAuth: NORMAL is applied, DATE_404 is applied after one
				// dated resend, anything else throws.
				if (res.status == ResponseStatus.NORMAL) {
					body = (String) bodies.get(0);
					applyRegisterResponse(rp, body);
				} else if (res.status == ResponseStatus.DATE_404) {
					log.info("[reg] error : 404_date,retry!");
					body = retryAfterDate(res, protocols);
					applyRegisterResponse(rp, body);
				} else {
					log.info("[reg] {} send failed", url);
					throw new FenrovelException(FenrovelException.EXCEPTION_TYPE.error,
							"bad_request");
				}

				log.info("do reg() successfully!");
			} else {
				// 有uid
				log.info("has finded  uid,do auth()");
				// A stored user is loaded into UrlBuilder so the auth step below reads it back.
				this.urlStore.setUid(fetchUser[0]);
				this.urlStore.setChannel(fetchUser[1]);
			}
			// 3. 做渠道登陆 auth
			String uid = this.urlStore.getUid();
			String channel = this.urlStore.getChannel();// 获取用户名和密码
			String host = Config.host;
			String auth = authNs;
			if (host == null || auth == null) {
				log.error("[Login] login parameter exception，authN or GlobalData.domain is null，can't send");
				throw new FenrovelException(FenrovelException.EXCEPTION_TYPE.error,
						"bad_request");
			}
			LoginProtocol ap = new LoginProtocol();
			ap.namespace = auth;
			ap.setCredentials(uid, channel);

			doAuth(ap);
			// 标识全局的登陆状态，login enabled
			Config.enabled = true;
			log.info("fenrovel login successfully!");
		} else {
			log.info("fenrovel has logined,can't login again");
		}
	}

	/**
	 * 抛出未声明的受检异常
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so the checked exception is thrown unchanged without being
		// declared; the RuntimeException return type lets callers write throw sneakyThrow(...) to
		// end a path.
		throw (T) thrown;
	}
}
