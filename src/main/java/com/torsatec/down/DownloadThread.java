/*
 * Runs one download on its own thread and reports the outcome to a Handler as a message whose what
 * is done, error or cancel-done. run creates the Http object, picks one of two Http download
 * methods by isnoThemeDownloadTag, and maps the result: positive means done, -2 means cancelled,
 * anything else an error. Cancellation and the progress callback can be set from other threads
 * before or during the download.
 */
package com.torsatec.down;

import android.os.Handler;
import android.os.Message;

import com.torsatec.beans.ThemeItemInfo;
import com.torsatec.lkinterface.ThemeProgressCallBack;

public class DownloadThread extends Thread {
    public static final int DOWNLOADTHREAD_DOWNLOAD_DONE = 273;
    public static final int DOWNLOADTHREAD_DOWNLOAD_ERR = 272;
    public static final int DOWNLOADTHREAD_DOWNLOAD_CANCEL_DONE = 274;
    private String urlString = null;
    private ThemeProgressCallBack progressCallBack = null;
    private String savePath = null;
    private Handler msgHandle = null;
    private ThemeItemInfo vlockerItemInfo = null;
    private volatile Http http = null;
    private volatile boolean cancelRequested = false;
    /**
     * Only the value 1000 selects downloadHomeOrOther; any other value, including the initial 0,
     * uses duandianxuchuan1.
     */
    private int isnoThemeDownloadTag = 0;

    public DownloadThread(String urlStr, ThemeProgressCallBack proCallBack, String savePathStr,
            Handler handler, ThemeItemInfo vlockeriteminfo) {
        this.urlString = urlStr;
        this.progressCallBack = proCallBack;
        this.savePath = savePathStr;
        this.msgHandle = handler;
        this.vlockerItemInfo = vlockeriteminfo;
    }

    /**
     * Before run creates http, only the field changes, and run then passes that field to the
     * download call.
     */
    public void registProgressCallBack(ThemeProgressCallBack proCallBack) {
        this.progressCallBack = proCallBack;
        if (http != null) {
            http.registProgressCallBack(this.progressCallBack);
        }
    }

    /**
     * Http is created in run(); a cancel requested before that is applied once it exists.
     */
    public void closeDownLoad() {
        cancelRequested = true;
        Http h = http;
        if (h != null) {
            h.isCancel = true;
        }
    }

    /**
     * Dereferences http directly, so it may be called only after run has assigned it;
     * closeDownLoad covers the earlier case.
     */
    public void setHttpCancel() {
        http.isCancel = true;
    }

    @Override
    public void run() {
        super.run();
        http = new Http();
        // run writes http before reading the flag, while closeDownLoad writes the flag before
        // reading http; because both fields are volatile, at least one side sees the other's
        // write, so a cancel is never lost.
        if (cancelRequested) {
            http.isCancel = true;
        }
        if (isnoThemeDownloadTag == 1000) {
            long res = -1;
            // The message carries only its what code; the handler gets neither the byte result nor
            // the item info.
            Message m = new Message();
            // A null or empty URL skips Http entirely and reports an error.
            if (urlString != null && urlString.length() > 0) {
                res = http.downloadHomeOrOther(savePath, urlString, progressCallBack,
                        vlockerItemInfo);
                if (res > 0) {
                    m.what = DOWNLOADTHREAD_DOWNLOAD_DONE;
                    msgHandle.sendMessage(m);
                } else if (res == -2) {
                    m.what = DOWNLOADTHREAD_DOWNLOAD_CANCEL_DONE;
                    msgHandle.sendMessage(m);
                } else {
                    m.what = DOWNLOADTHREAD_DOWNLOAD_ERR;
                    msgHandle.sendMessage(m);
                }
            } else {
                m.what = DOWNLOADTHREAD_DOWNLOAD_ERR;
                msgHandle.sendMessage(m);
            }
        } else {
            long res = -1;
            Message m = new Message();
            if (urlString != null && urlString.length() > 0) {
                res = http.duandianxuchuan1(savePath, urlString, progressCallBack, vlockerItemInfo);

                if (res > 0) {
                    m.what = DOWNLOADTHREAD_DOWNLOAD_DONE;
                    msgHandle.sendMessage(m);
                } else if (res == -2) {
                    m.what = DOWNLOADTHREAD_DOWNLOAD_CANCEL_DONE;
                    msgHandle.sendMessage(m);
                } else {
                    m.what = DOWNLOADTHREAD_DOWNLOAD_ERR;
                    msgHandle.sendMessage(m);
                }
            } else {
                m.what = DOWNLOADTHREAD_DOWNLOAD_ERR;
                msgHandle.sendMessage(m);
            }
        }

    }

}
