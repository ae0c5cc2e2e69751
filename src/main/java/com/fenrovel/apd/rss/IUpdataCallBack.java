package com.fenrovel.apd.rss;

/**
 * Called on the update thread once per round, with true only when the feed's item ids changed.
 */
public interface IUpdataCallBack {
    /**
     * 
     * @Title: hasUpdata  
     * @Description: 回调方法
     * @param isUpdata
     * @throws RuntimeException  
     */
    public void hasUpdata(boolean isUpdata)throws RuntimeException;
}
