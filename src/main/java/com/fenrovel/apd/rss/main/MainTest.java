/*
 * Manual driver for the RSS feed: it prints today's date, points the feed at xml/rss.xml under the
 * canonical working directory, registers a callback, runs one update and prints the feed's title
 * and description.
 */
package com.fenrovel.apd.rss.main;

import com.fenrovel.apd.rss.DefaultRssFeed;
import com.fenrovel.apd.rss.IRSSFeed;
import com.fenrovel.apd.rss.IUpdataCallBack;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MainTest {
	
	private static String path;
	private static DefaultRssFeed rss;

	/**
	 * Receives the update result and prints one message when the flag is true and another when it
	 * is false.
	 */
	private static IUpdataCallBack callback=new IUpdataCallBack() {
		public void hasUpdata(boolean hasupdata){
			if(hasupdata){
				System.out.println("有更新呀!!!!YES");
			}else{
				System.out.println("没有更新!!!!NO");
			}
		}
	};
	
	private static Runnable interrupt=new Runnable() {
		public void run() {
			while(true){
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				rss.updata(1);
			}
		}
	};
	
	public static void main(String[] args) throws Exception {
		
		Date nowTime=new Date();
		SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd");
		System.out.println(time.format(nowTime));
		
		
		File dirF=new File(".");
		// getCanonicalPath resolves "." against the process working directory, so the file path
		// depends on where the program is started.
		String dir=dirF.getCanonicalPath();
		path=dir+"/xml/rss.xml";
		rss=DefaultRssFeed.getInstance();
		rss.registerUpdataCallBack(callback);
		rss.setPath(path);
		rss.updata(1);
		
		System.out.println(rss.getValueByKey(IRSSFeed.KEY_TYPE.TITLE));
		System.out.println(rss.getValueByKey(IRSSFeed.KEY_TYPE.DESCRIPTION));
		
	}

}
