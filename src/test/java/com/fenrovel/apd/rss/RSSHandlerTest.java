package com.fenrovel.apd.rss;

import static org.junit.Assert.assertEquals;

import com.fenrovel.apd.rss.data.RSSHandler;
import com.fenrovel.apd.rss.data.RssData;

import org.junit.Test;

public class RSSHandlerTest {

	@Test
	public void itemsWithIdTitleAndLinkAreRead() throws Exception {
		RssData data = new RSSHandler().parse("<rss><channel>"
				+ "<item><id>1</id><title>A &amp; B</title><link>http://x/1</link><summary>first</summary></item>"
				+ "<item><title>no id</title><link>http://x/2</link></item>"
				+ "<item><id>3</id><title>C</title><link>http://x/3</link></item>"
				+ "</channel></rss>");

		assertEquals("[1, 3]", data.getKeyList().toString());
		assertEquals("A & B", data.getValueByKey(IRSSFeed.KEY_TYPE.TITLE));
		assertEquals("first", data.getValueByKey(IRSSFeed.KEY_TYPE.DESCRIPTION));
	}
}
