package com.fenrovel.apd.rss;

/**
 * Implementations keep one current item. getValueByKey reads it, and toNext moves it, with top
 * returning to the first item.
 */
public interface IRSSFeed {
    
    public enum KEY_TYPE {
                          TITLE, LINK, DATE, DESCRIPTION;
    };
    
    /**
     * getValueByKey
     * @Title: getValueByKey
     * @Description: 根据key返回当前条目的对应数据
     * @param value
     * @return
     */
    String getValueByKey(KEY_TYPE value);
    
    /**
     * toNext
     * @Title: toNext
     * @Description: 指向当前条目的下一个
     * @param top 是否置顶
     */
    boolean toNext(boolean top);
    
    /**
     * setPath
     * @Title: setPath
     * @Description: 设置本地路径
     * @param path
     */
    void setPath(String path);
    /**
     * 
     * @Title: updata
     * @Description: run in thread
     * @param count
     */
    boolean updata(int count);
    
    /**
     * 
     * @Title: registerUpdataCallBack
     * @Description: 注册更新回调
     * @param callBack
     */
    void registerUpdataCallBack(IUpdataCallBack callBack);
}
