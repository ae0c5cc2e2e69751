/*
 * Holds parsed feed items as an ordered list of ids plus an id-to-Article map, and a pointer
 * holding the id of the current item. getValueByKey reads one field of the current item and starts
 * the pointer at the first id if it is unset. toNext advances the pointer and wraps to the start.
 * isNewer compares id lists in order to detect a change, and add appends in feed order, which is
 * the order toNext follows.
 */
package com.fenrovel.apd.rss.data;

import com.fenrovel.apd.rss.IRSSFeed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 *根据key获取
 */
public class RssData {
    // 当前指针
    private String              pointer;
    // 新闻id
    private ArrayList<String>   keyList  = new ArrayList<String>();
    // 新闻集合
    private Map<String, Article> articles = new HashMap<String, Article>();

    /**
     * 
     * @Title: update
     * @Description: 更新数据
     * @param newData
     * @throws Exception
     */
    public void update(RssData newData) throws Exception {
        // Empty data is refused so the pointer can always be set to the first id.
        if (newData.getKeyList().isEmpty() || newData.getArticles().isEmpty()) {
            throw new Exception("传入的数据为空,无法更新");
        }
        this.keyList = newData.getKeyList();
        this.articles = newData.getArticles();
        this.pointer = keyList.get(0);
    }

    /**
     * 
     * @Title: isNewer
     * @Description: 数据是否更新
     * @param newData
     * @return
     */
    public boolean isNewer(RssData newData) {
        // A new list counts as newer on any size difference or any position whose id differs; e.g.
        // [a, b] against [b, a] is newer, while the same ids in the same order are not.
        if (newData.getKeyList().size() != keyList.size()) {

            return true;
        }
        for (int i = 0; i < newData.getKeyList().size(); i++) {
            if (!newData.getKeyList().get(i).equals(keyList.get(i))) {

                return true;
            }
        }
        return false;
    }

    /**
     * 
     * @Title: add
     * @Description: 数据添加条目
     * @param article
     */
    public void add(Article article) {
        // A repeated id appears twice in keyList, but only the later Article stays in the map.
        keyList.add(article.getId());
        articles.put(article.getId(), article);

    }

    /**
     * 
     * @Title: getValueByKey
     * @Description: 根据key获取
     * @param value
     * @return
     * @throws Exception
     */
    public String getValueByKey(IRSSFeed.KEY_TYPE value) throws Exception {
        // With no items at all this throws, and DefaultRssFeed turns that into an empty string.
        if (pointer == null) {
            if (keyList.isEmpty()) {
                throw new Exception("条目为空,没有数据可取出");
            }
            pointer = keyList.get(0);
        }
        String result = null;
        switch (value) {
        case TITLE:
            result = articles.get(pointer).getTitle();
            break;
        case LINK:
            result = articles.get(pointer).getLink();

            break;
        case DATE:
            result = articles.get(pointer).getPubdate();
            break;
        case DESCRIPTION:
            result = articles.get(pointer).getDescription();
            break;
        default:
            break;
        }
        return result;
    }

    /**
     * 
     * @Title: toNext
     * @Description: 条目向后移动
     * @param top
     */
    public void toNext(boolean top) {
        // top resets to the first id; otherwise the pointer moves one step and wraps from the last
        // or an unset pointer back to the first, e.g. in [a, b, c], c goes to a.
        if (!keyList.isEmpty()) {
            if (top) {
                pointer = keyList.get(0);
            } else {
                if (pointer != null && pointer != keyList.get(keyList.size() - 1)) {
                    int index = keyList.indexOf(pointer);
                    pointer = keyList.get(index + 1);
                } else {
                    pointer = keyList.get(0);
                }
            }
        }
    }

    public ArrayList<String> getKeyList() {
        return keyList;
    }

    public void setKeyList(ArrayList<String> keyList) {
        this.keyList = keyList;
    }

    public Map<String, Article> getArticles() {
        return articles;
    }

    public void setArticles(Map<String, Article> articles) {
        this.articles = articles;
    }

}
