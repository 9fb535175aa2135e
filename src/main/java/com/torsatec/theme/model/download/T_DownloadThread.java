/*
 * Runs one theme download on its own thread through T_Http.duandianxuchuan1 and turns its numeric
 * result into a status code for the listener. Another thread may request cancellation at any time
 * through closeDownLoad. The volatile http reference and cancelRequested flag let a cancel issued
 * before run has created the T_Http still take effect. If a listener is set, it receives exactly
 * one status per run.
 */
package com.torsatec.theme.model.download;

import com.torsatec.theme.callback.IThemeDownloadStatusListener;
import com.torsatec.theme.model.T_ThemeItemInfo;
import com.torsatec.theme.model.T_ThemeProgressCallBack;

public class T_DownloadThread extends Thread {
    public final static int DOWNLOADTHREAD_DOWNLOAD_DONE  = 273 ;
    public final static int DOWNLOADTHREAD_DOWNLOAD_CANCEL_DONE  = 274 ;
    public final static int DOWNLOADTHREAD_DOWNLOAD_ERR   = 272 ;
    public final static int DOWNTHEME_REFRESHLOCALTHEME   = 275 ;
    public final static int DOWNLOADTHREAD_DOWNLOAD_NETERR     = 4493 ;
    public final static int DOWNLOADTHREAD_DOWNLOAD_SPACEERR     = 4509 ;
    private String urlString = null;
    private T_ThemeProgressCallBack progressCallBack = null;
    private String savePath = null;
    private T_ThemeItemInfo moxiuItemInfo = null ;
    private volatile T_Http http = null;
    private volatile boolean cancelRequested = false;
    private IThemeDownloadStatusListener mDownloadStatusListener ;


    public T_DownloadThread(String urlStr, T_ThemeProgressCallBack proCallBack, String savePathStr,
                            IThemeDownloadStatusListener listener ,T_ThemeItemInfo moxiuiteminfo ) {

        this.urlString = urlStr;
        this.progressCallBack = proCallBack;
        this.savePath = savePathStr;
        this.mDownloadStatusListener = listener ;
        this.moxiuItemInfo = moxiuiteminfo ;
    }

    public void registDownloadStatusListener(IThemeDownloadStatusListener listener){
        this.mDownloadStatusListener = listener ;
    }

    /**
     * Forwards the callback at once if the transfer object exists. Otherwise run passes the stored
     * callback when it starts.
     */
    public void registProgressCallBack(T_ThemeProgressCallBack proCallBack) {
        progressCallBack = proCallBack;
        if(http != null)
            http.registProgressCallBack(progressCallBack);
    }

    public void closeDownLoad(){
        // Before run has created http, the cancel is recorded and applied when run creates it.
        cancelRequested = true;
        T_Http current = http;
        if (current != null)
            current.isCancel = true ;
    }

    /**
     * Requires run to have created http already. Unlike closeDownLoad, it does not record the
     * request for later.
     */
    public void setHttpCancel(){
        http.isCancel = true ;
    }
    public void run() {
        super.run();
        int status = 0 ;
        http = new T_Http();
        // closeDownLoad sets the flag before reading http, and run assigns http before reading the
        // flag. Since both fields are volatile, at least one side sees the other, so a cancel is
        // not lost.
        if (cancelRequested)
            http.isCancel = true ;
        // A null or empty URL skips the transfer and reports DOWNLOADTHREAD_DOWNLOAD_ERR.
        if (urlString != null && urlString.length() > 0) {

            long res = http.duandianxuchuan1(savePath, urlString, this.progressCallBack,moxiuItemInfo);

            // Only a positive result counts as done. -2 means cancelled, -4 a network error and -3
            // a space error. Any other value, for example 0 or -1, maps to
            // DOWNLOADTHREAD_DOWNLOAD_ERR.
            if (res > 0) {
            	status = DOWNLOADTHREAD_DOWNLOAD_DONE ;
            } else if (res == -2) {
            	status = DOWNLOADTHREAD_DOWNLOAD_CANCEL_DONE ;
            } else if (res == -4) {
                status = DOWNLOADTHREAD_DOWNLOAD_NETERR ;
            } else if (res == -3) {
                status = DOWNLOADTHREAD_DOWNLOAD_SPACEERR ;
            }else
                status = DOWNLOADTHREAD_DOWNLOAD_ERR ;
        } else
            status = DOWNLOADTHREAD_DOWNLOAD_ERR ;

        // The listener is read only here, so one registered while the download was running still
        // gets the final status.
        if(mDownloadStatusListener != null)
            mDownloadStatusListener.onDownloadStatusChanged(status);
    }

}
