/*
 * Fetches RSS XML over HTTP, saves it to a file, and turns file or string XML into an RssData.
 * Both parse overloads build a VTD navigation parser and hand it to vtdHandle, which walks rss,
 * then channel, then each item element, and turns each item's child elements into an Article. In
 * this document, DefaultRssFeed drives the download, parse and save steps.
 */
package com.fenrovel.apd.rss.data;

import com.fenrovel.apd.rss.FileOperateUtil;
import com.fenrovel.connection.http.service.DefaultHttpService;
import com.fenrovel.connection.http.service.FenrovelHttpService;
import com.fenrovel.xml.vtd.IParser;
import com.fenrovel.xml.vtd.VTDNavParser;
import com.fenrovel.xml.vtd.exception.VTDNavParserException;

import java.io.File;
import java.io.IOException;

/**
 * 获取新闻数据
 * 
 */
public class RSSHandler {
    
    /**
     * Builds a new DefaultHttpService for each call and returns whatever string its getUrl gives
     * back.
     */
    public String donwload(String url) throws IOException {
        FenrovelHttpService downloader = new DefaultHttpService();
        String result = downloader.getUrl(url);
        return result;
    }
    
    /**
     * Save xml data to a local device storage folder
     * 
     * @param path
     * @param rssXML
     * @throws Exception
     */
    public void saveFile(String path, String rssXML) throws Exception {
        FileOperateUtil.saveAsFile(path, rssXML);
        
    }
    
    /**
     * Return a result object by parse a file of xml
     * 
     * @param file
     * @return RssData
     * @throws VTDNavParserException
     */
    public RssData parse(File file) throws VTDNavParserException {
        IParser vtd = new VTDNavParser(file);
        RssData rssData = vtdHandle(vtd);
        return rssData;
    }
    
    /**
     * Return a result object by parse a xml string
     * 
     * @param rssXml
     * @return RssData
     * @throws VTDNavParserException
     */
    public RssData parse(String rssXml) throws VTDNavParserException {
        IParser vtd = new VTDNavParser(rssXml);
        RssData rssData = vtdHandle(vtd);
        return rssData;
    }
    
    /**
     * parse xml by vtd-xml library
     */
    private RssData vtdHandle(IParser vtd) throws VTDNavParserException {
        RssData rssData = new RssData();
        if (vtd.getCurrentTagName().equals("rss")) {
            if (vtd.toFirstChild("channel")) {
                // Each field lookup steps into a child and toParent steps back, so every lookup,
                // and the final toNext("item"), starts from the item element itself.
                if (vtd.toFirstChild("item")) {
                    do {
                        String id = null;
                        String title = null;
                        String images = null;
                        String link = null;
                        String category = null;
                        String pubdate = null;
                        String description = null;
                        // A missing child element leaves its field null.
                        if (vtd.toFirstChild("id")) {
                            id = vtd.getText();
                            vtd.toParent();
                        }
                        
                        if (vtd.toFirstChild("title")) {
                            title = vtd.getText();
                            vtd.toParent();
                        }
                        if (vtd.toFirstChild("images")) {
                            images = vtd.getText();
                            vtd.toParent();
                        }
                        if (vtd.toFirstChild("link")) {
                            link = vtd.getText();
                            vtd.toParent();
                        }
                        if (vtd.toFirstChild("category")) {
                            category = vtd.getText();
                            vtd.toParent();
                        }
                        if (vtd.toFirstChild("pubdate")) {
                            pubdate = vtd.getText();
                            vtd.toParent();
                        }
                        // The summary element supplies the description.
                        if (vtd.toFirstChild("summary")) {
                            description = vtd.getText();
                            vtd.toParent();
                        }
                        // Items lacking id, title or link are skipped; continue in a do-while
                        // jumps to the loop condition, so the walk still advances to the next
                        // item.
                        if (id == null || title == null || link == null) {
                            continue;
                        }
                        // An item whose Article can't be built or filled is dropped silently.
                        try {
                            Article article = new Article(id, title, link);
                            article.setCategory(category);
                            article.setDescription(description);
                            article.setImages(images);
                            article.setPubdate(pubdate);
                            rssData.add(article);
                        }
                        catch (Exception e) {
                        }
                    }
                    while (vtd.toNext("item"));
                }
            }
        }
        return rssData;
    }
}
