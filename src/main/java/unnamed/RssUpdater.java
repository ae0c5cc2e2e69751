/*
 * Refreshes one channel in the shared rss document at most once an hour. It queries the service
 * for the channel; a url reply makes it download those bytes and send them back in a put query,
 * waiting with get(120). A success result stores the channel data and stamps the update time, the
 * document is put back in finally, and fixed keys are logged only when no early return happened.
 */
package unnamed;

import com.fenrovel.common.data.simple.local.RssData;
import com.fenrovel.common.data.simple.protocol.SimpleRssProtocol;
import com.fenrovel.common.utils.log.ILogger;
import com.fenrovel.common.utils.log.LoggerFactory;
import com.fenrovel.common.utils.string.StringUtils;
import com.fenrovel.connection.http.service.FenrovelHttpServiceFactory;
import com.fenrovel.core.service.ServiceProvider;
import com.fenrovel.xml.document.DocumentProvider;
import com.fenrovel.xml.document.IDocumentProvider;
import com.fenrovel.xml.protocol.SimpleProtocolParameters;

public class RssUpdater {
	private static ILogger logger=LoggerFactory.getLogger(RssUpdater.class); 
	public static void loadChannel(String channel){
	IDocumentProvider documentProvider = DocumentProvider.getProvider();
	logger.info("channel start");
		RssData rssData=(RssData)documentProvider.getDocumentData("rss");
		try{
			// A missing document is created and stored at once so later lookups find it.
			if (rssData == null){
				rssData=new RssData();
				documentProvider.putDocumentData("rss", rssData);
			}
			
			// skip the query if the data was refreshed within the last hour
			long time_value=System.currentTimeMillis()-StringUtils.parseLong(rssData.getUpdate_time(), 0);
			// E.g. updated 1,800,000 ms ago: 0<1800000<3600000, so it returns; a zero or negative
			// difference does not skip.
			if(0<time_value&&time_value<3600000L){
				logger.info("rss channel:"+channel+" is over");
				return;
				}
			SimpleRssProtocol rssProtocol = new SimpleRssProtocol();
			rssProtocol.setChannel(channel);
			rssProtocol.setType("get");
			Object result = ServiceProvider.getServiceProvider().toQuery(new SimpleProtocolParameters(rssProtocol)).get();
			if(result==null){
				return;
			}
			SimpleRssProtocol newProtocol = (SimpleRssProtocol)result;
			// The put query carries the downloaded bytes, and its reply replaces result.
			if("url".equals(newProtocol.getResult())){
				rssProtocol.setResponse(FenrovelHttpServiceFactory.getService().downloadBytes(newProtocol.getUrl()));
				rssProtocol.setType("put");
				result = ServiceProvider.getServiceProvider().toQuery(new SimpleProtocolParameters(rssProtocol)).get(120);
			}
			
			// Covers the first reply when no download was needed as well as the put reply.
			if(result==null){
				return;
			}
			newProtocol = (SimpleRssProtocol)result;
			if("success".equals(newProtocol.getResult())){
				rssData.getChannelMap().add(channel, newProtocol.getChannelData());
				rssData.setUpdate_time(""+System.currentTimeMillis());
			}
				
		}catch(Exception ex){
			logger.error("", ex);
		}finally{
			// Runs on every exit from the try, including early returns and caught exceptions, so
			// the updated or new data is put back.
			documentProvider.putDocumentData("rss", rssData);
		}
		// Reads fixed paths under channelMap{apd} for logging only.
		Object title=documentProvider.getObjectByKey("rss", "channelMap{apd}.rssList[0].title");
		logger.info("title:"+title);
		Object description=documentProvider.getObjectByKey("rss", "channelMap{apd}.rssList[0].description");
		logger.info("description:"+description);
		Object url=documentProvider.getObjectByKey("rss", "channelMap{apd}.rssList[0].url");
		logger.info("url:"+url);
		
	

}
}
