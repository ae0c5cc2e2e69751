/*
 * Serves fields of the current RSS item from one shared RssData. The data is loaded on first use
 * from the file set by setPath, or else downloaded, parsed and saved back to that file on a
 * background thread. updata starts a refresh thread that re-downloads the feed for a given number
 * of rounds, swaps in the new data when its id list differs, reports each round to the callback
 * and waits between rounds. One ReentrantLock guards RSSDATA, so reads, cursor moves and swaps
 * don't interleave. setPath, and registerUpdataCallBack before updata, must come first.
 */
package com.fenrovel.apd.rss;

import com.fenrovel.apd.rss.data.RSSHandler;
import com.fenrovel.apd.rss.data.RssData;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class DefaultRssFeed implements IRSSFeed {
    
    private static final String    URL      = "http://rss.example/rss/10030.xml";
    private static DefaultRssFeed  instance;
    
    // 下载间隔时间（分钟）
    private int                    timeInterval     = 10;
    /**
     * Cache file path; it is null until setPath, and updata refuses to start while it is null.
     */
    private String                 PATH;
    /**
     * The current refresh thread; a refresh thread compares itself with this to learn whether it
     * has been replaced.
     */
    private Thread                 updataThread;
    /**
     * True while the refresh thread sits in its timed wait; updata replaces a running thread only
     * in this state.
     */
    private boolean                isUpdataWaiting  = false;
    private boolean                isFinished       = true;
    /**
     * Rounds per refresh run; the loop rereads it every round, so a later updata call can lengthen
     * or shorten a run in progress.
     */
    private int                    updataCount;
    
    private static RssData         RSSDATA;
    
    private ReentrantLock          lock             = new ReentrantLock();
    /**
     * Nothing in this class signals it, so the wait between rounds ends on timeout or interrupt.
     */
    private Condition              condition        = lock.newCondition();
    private IUpdataCallBack        updataCallBack;
    
    private RSSHandler             rssHandler       = new RSSHandler();
    
    private DefaultRssFeed(){
    }
    
    /**
     * 单例模式<br>
     * 线程非安全，第一次调用的时候可能造成问题
     * @return
     */
    public static DefaultRssFeed getInstance() {
        if (instance == null) {
            instance = new DefaultRssFeed();
        }
        
        return instance;
    }
    
    /**
     * Loads the data on first use, preferring the saved file over the network, then reads the
     * field of the current item; any failure, such as no path, a parse error or an empty item
     * list, yields the empty string.
     */
    @Override
    public String getValueByKey(KEY_TYPE value) {
        try {
            lock.lock();
            if (RSSDATA == null) {
                File rssFile = new File(PATH);
                if (rssFile.exists() && rssFile.isFile()) {
                    RSSDATA = rssHandler.parse(rssFile);
                }
                else {
                    // The download runs while the lock is held, so other callers wait on the
                    // network during a first load.
                    String xml = rssHandler.donwload(URL);
                    RSSDATA = rssHandler.parse(xml);
                    writeFile(PATH, xml);
                }
                
            }
            return RSSDATA.getValueByKey(value);
        }
        catch (Exception e) {
            return "";
        }
        finally {
            lock.unlock();
        }
    }
    
    @Override
    public boolean toNext(boolean top) {
        try {
            lock.lock();
            if (RSSDATA == null) {
                File rssFile = new File(PATH);
                if (rssFile.exists() && rssFile.isFile()) {
                    RSSDATA = rssHandler.parse(rssFile);
                }
                else {
                    String xml = rssHandler.donwload(URL);
                    RSSDATA = rssHandler.parse(xml);
                    writeFile(PATH, xml);
                }
                
            }
            RSSDATA.toNext(top);
            return true;
        }
        catch (Exception e) {
            return false;
        }
        finally {
            lock.unlock();
        }
    }
    
    @Override
    public void setPath(String path) {
        this.PATH = path;
    }
    
    /**
     * Starts a refresh thread when none runs, or interrupts and replaces one that is waiting
     * between rounds; while a thread is mid-download only the count changes, e.g. updata(3) during
     * round 1 of a one-round run extends it to three rounds. Returns false only when no path is
     * set.
     */
    @Override
    public boolean updata(int count) {
        if (PATH != null) {
            this.updataCount = count;
            lock.lock();
            if (isFinished) {
                isFinished = false;
                updataThread = new Thread(updataRunnable);
                updataThread.start();
            }
            else if (isUpdataWaiting) {
                isUpdataWaiting = false;
                // The old thread wakes from await by interrupt but cannot reacquire the lock until
                // this method unlocks, and by then updataThread names the new thread, so the old
                // one exits without setting isFinished.
                updataThread.interrupt();
                updataThread = new Thread(updataRunnable);
                updataThread.start();
            }
            lock.unlock();
            return true;
        }
        return false;
        
    }
    
    private Runnable updataRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            for (int i = 0; i < updataCount; i++) {
                                                isFinished = false;
                                                try {
                                                    String xml = rssHandler.donwload(URL);
                                                    RssData tmpData = rssHandler.parse(xml);
                                                    
                                                    try {
                                                        lock.lock();
                                                        // 判断是否有更新
                                                        if (RSSDATA == null || RSSDATA.isNewer(tmpData)) {
                                                            // isNewer compares only the ordered item ids, so
                                                            // changed text under the same ids keeps the old
                                                            // data.
                                                            RSSDATA = tmpData;
                                                            writeFile(PATH, xml);
                                                            updataCallBack.hasUpdata(true);
                                                        }
                                                        else {
                                                            updataCallBack.hasUpdata(false);
                                                        }
                                                        
                                                        isUpdataWaiting = true;
                                                        // await releases the lock while waiting, letting
                                                        // readers in; the default interval of 10 minutes
                                                        // gives 600 seconds.
                                                        condition.await(timeInterval * 60, TimeUnit.SECONDS);
                                                        // A thread that is no longer updataThread exits
                                                        // without touching the flags, which now belong to
                                                        // its replacement.
                                                        if (updataThread != Thread.currentThread()) {
                                                            lock.unlock();
                                                            return;
                                                        }
                                                        isUpdataWaiting = false;
                                                        lock.unlock();
                                                    }
                                                    catch (Exception e) {
                                                        // An interrupt or a callback failure ends the run;
                                                        // only the current thread marks itself finished.
                                                        if (updataThread == Thread.currentThread()) {
                                                            isFinished = true;
                                                        }
                                                        lock.unlock();
                                                        return;
                                                    }
                                                }
                                                catch (Exception e) {
                                                    // A failed download or parse is reported as no
                                                    // update, and the loop goes straight to the next
                                                    // round without waiting.
                                                    updataCallBack.hasUpdata(false);
                                                    e.printStackTrace();
                                                }
                                            }
                                            lock.lock();
                                            isFinished = true;
                                            lock.unlock();
                                        }
                                    };
    
    @Override
    public void registerUpdataCallBack(IUpdataCallBack callBack) {
        this.updataCallBack = callBack;
    }
    
    /**
     * Each save runs on its own new thread, so lock holders don't wait on the disk; failures are
     * only printed.
     */
    private void writeFile(String path, String xmldata) {
        WriteFileRunnable writeFileRunnable = new WriteFileRunnable(path, xmldata);
        new Thread(writeFileRunnable).start();
    }
    
    private class WriteFileRunnable implements Runnable {
        private String path;
        private String xml;
        
        public WriteFileRunnable(String path, String xml){
            this.path = path;
            this.xml = xml;
        }
        
        @Override
        public void run() {
            try {
                rssHandler.saveFile(path, xml);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
