/*
 * Fetches and caches server address lists, one provider per AddressType. getServers refetches when
 * the cache is empty or older than the timeout the server gives. It queries the front address with
 * the current index substituted and rotates indexes on I/O errors. It then falls back to the
 * default front address, and finally to the platform default. The statistic and UA getters reuse
 * the cached list.
 */
package unnamed;

import com.fenrovel.common.phone.util.PhoneSystemStatus;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.connection.http.service.FenrovelHttpService;
import com.fenrovel.connection.http.service.FenrovelHttpServiceFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ServerAddressProvider implements AddressProvider{
	private static final ILogger logger =LoggerFactory.getLogger(ServerAddressProvider.class);

	private static Map instances = new HashMap();
	private int serverCount = 2;
	private int currentIndex = -1;
	private int timeoutSeconds = -1;
	private long lastUpdateTime = System.currentTimeMillis();
	private String frontAddress = null;
	private String clientId = null;
	private FenrovelHttpService httpService = FenrovelHttpServiceFactory.getService();
	private List addresses = new ArrayList();
	private AddressType type;
	private Map baseParams = null;

	/**
	 * clientId only counts when a type is first requested; later calls return the cached provider
	 * for that type.
	 */
	public static AddressProvider getInstance(AddressType type,String clientId){
		AddressProvider instance = null;
		if(instances.containsKey(type)){
			instance= (AddressProvider) instances.get(type);
		}else{
			instance = new ServerAddressProvider(type, clientId);
			instances.put(type, instance);
		}
		return instance;
	}

	private List buildParams(String clientId){
		// Parameters are built once and cached. id falls back from clientId to the IMEI and then
		// to 0, and entries follow HashMap key order.
		if(baseParams==null){
			baseParams = new HashMap();
			if(clientId!=null)
				baseParams.put("id", clientId);
			else{
				if(PhoneSystemStatus.getImei()!=null)
					baseParams.put("id", PhoneSystemStatus.getImei());
				else
					baseParams.put("id", "0");
			}
			baseParams.put("p", "a");
			baseParams.put("v", "4");
			baseParams.put("sv", PhoneSystemStatus.getSoftVersion());
		}
		List list = new ArrayList();
		Iterator it =  baseParams.keySet().iterator();
		while(it.hasNext()){
			String key = it.next().toString();
			list.add(new NameValue(key, (String)baseParams.get(key)));
		}
		return list;
	}

	private String[] fetchAddresses(String clientId){
		// A refetch happens when the list is empty, the timeout is non-positive, or the last
		// update is older than timeoutSeconds; with 600 that is 600000 ms.
		if(addresses.size()<=0||timeoutSeconds<=0||(System.currentTimeMillis()-lastUpdateTime>timeoutSeconds*1000)){
			nextIndex();
			int number = currentIndex;
			int i=0;
			boolean failed=true;
			while(true){
				try {
					if(frontAddress!=null){
						// The current index replaces the first letter n in the front address.
						String url = httpService.makeUrl(frontAddress==null?null:frontAddress.replaceFirst("n", String.valueOf(currentIndex)), buildParams(clientId));
						logger.info("url:{}",url);
						String text = httpService.getUrl(url);
						logger.info("result:{}",text);
						parseResult(text);
						lastUpdateTime = System.currentTimeMillis();
						failed=false;
					}
					break;
				} catch (IOException e) {
					// An I/O error moves to the next index and retries, while a parse error moves
					// on once and stops. Because the exit test is i>number, a starting index of 1
					// allows 3 attempts.
					nextIndex();
					logger.error("", e);
				} catch (XmlParseException e) {
					nextIndex();
					logger.error("", e);
					break;
				}
				logger.info("number:{},current:{}",number,currentIndex);
				if(i>number){
					break;
				}
				i++;
			}
			// Falls back once to the default front address for this type when no fetch succeeded.
			if(failed){
				try {
					String url = httpService.makeUrl(PhoneSystemStatus.getDefaultFrontAddress()+type.name()+"/", buildParams(clientId));
					logger.info("url:{}",url);
					String text = httpService.getUrl(url);
					logger.info("result:{}",text);
					parseResult(text);
					lastUpdateTime = System.currentTimeMillis();
				} catch (IOException e1) {
					logger.error("", e1);
				} catch (XmlParseException e1) {
					logger.error("", e1);
				}
			}
			// If every fetch failed, or a parse left the list empty, the platform default for the
			// type is used.
			if(addresses.size()==0){
				switch (type) {
				case server:
					this.addresses.add(PhoneSystemStatus.getDefaultServers());
					break;
				case download:
					this.addresses.add(PhoneSystemStatus.getDefaultDownloadServers());
				}
			}
			logger.debug("{}:{}",type,addresses.size());
		}
		return (String[]) addresses.toArray(new String[addresses.size()]);
	}

	private void parseResult(String resultText) throws XmlParseException {
		BinaryXmlParser parser = new BinaryXmlParser(resultText);
		if(parser.isTag("body")){
			int n=0;
			try{
				// n and timeout are parsed in one try, so a bad n also leaves timeoutSeconds
				// unchanged and n at 0.
				n=Integer.parseInt(parser.readText("n"));
				timeoutSeconds = Integer.parseInt(parser.readText("timeout"));
			}catch (Exception e) {
				// 解析失败时保留原值
			}
			try{
				// The list is cleared before reading, so a later failure can leave only the
				// addresses read so far, or none.
				this.addresses.clear();
				if(parser.isElement("address")){
					do{
						this.addresses.add(parser.getText());
					}while(parser.hasAttribute("address"));
				}
			}catch (Exception e) {
				throw new XmlParseException(e);
			}
			// n must be positive and at least one address must have been read; otherwise it
			// throws, though the addresses stay in the list.
			if(n>0&&this.addresses.size()>0){
				serverCount = n;
			}else{
				throw new XmlParseException("Can't parser result without address element");
			}
		}else{
			throw new XmlParseException("Can't parser result without body root element");
		}
	}

	private int nextIndex(){
		// Indexes run from 1 to serverCount. The first pick is time mod serverCount plus 1, and
		// later picks wrap, so with serverCount 2 an index of 2 moves to 1.
		if(serverCount<=1){
			currentIndex = 1;
			serverCount = 1;
		}else if(currentIndex<=0){
			long time = System.currentTimeMillis();
			currentIndex = (int) (time%serverCount+1);
		}else{
			currentIndex++;
			if(currentIndex>serverCount){
				currentIndex = 1;
			}
		}
		return currentIndex;
	}

	private ServerAddressProvider(AddressType type,String clientId){
		this.type = type;
		// The front address ends with the type name and a slash, and the cache timeout starts at
		// 600 seconds.
		frontAddress = PhoneSystemStatus.getFrontAddress()+type.name()+"/";
		this.serverCount = 2;
		timeoutSeconds = 600;
		this.clientId = clientId;
		logger.info("get FrontServiceProvider instance server:{}",frontAddress);
	}

	@Override
	public final  String[] getServers(){
		return fetchAddresses(clientId);
	}

	@Override
	public final  String[] getStatisticAddresses(){
		logger.info("getStatisticAddress ing!");
		// An empty cache triggers a fetch first. Each entry starting with http gets stat/
		// appended, and if there are none the platform statistic URL is returned alone.
		if(addresses.size()<=0){
			logger.info("get default adress");
			getServers();
		}
		List restult = new ArrayList();
		String[] addrs = (String[]) addresses.toArray(new String[addresses.size()]);
		for(int i=0;i<addrs.length;i++){
			if(addrs[i].startsWith("http")){
				logger.info("StatisticAddress item :{}stat/",addrs[i]);
				restult.add(addrs[i]+"stat/");
			}
		}
		if(restult.size()<=0){
			restult.add(PhoneSystemStatus.getStatisticURL());
		}
		return (String[]) restult.toArray(new String[restult.size()]);
	}

	@Override
	public final  String[] getUaAddresses(){
		logger.info("getStatisticAddress ing!");
		// Works like the statistic list, but appends ua/ and falls back to the platform UA URL.
		if(addresses.size()<=0){
			logger.info("get default adress");
			getServers();
		}
		List restult = new ArrayList();
		String[] addrs = (String[]) addresses.toArray(new String[addresses.size()]);
		for(int i=0;i<addrs.length;i++){
			if(addrs[i].startsWith("http")){
				logger.info("StatisticAddress item :{}ua/",addrs[i]);
				restult.add(addrs[i]+"ua/");
			}
		}
		if(restult.size()<=0){
			restult.add(PhoneSystemStatus.getUAURL());
		}
		return (String[]) restult.toArray(new String[restult.size()]);
	}

}
