/*
 * Sends an HTTP GET to a crash-report URL from a background IntentService. start_Report packs the
 * URL into an explicit intent carrying ACTION_REPORT_CRASH. onHandleIntent checks the action and a
 * non-empty URL, then runs reportCrash on a separate thread.
 */
package com.torsatec.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.torsatec.security.MoSecurityApplication;

import java.net.HttpURLConnection;
import java.net.URL;

public class CrashReportService extends IntentService {
    public CrashReportService()
    {
        super("CrashReportService");
    }
    public static final String ACTION_REPORT_CRASH = "com.torsatec.crash.report";

    public static final String EXTRA_URL = "extra_url";
    @Override
    protected void onHandleIntent(final Intent intent) {
        final String action = intent.getAction();
        if (ACTION_REPORT_CRASH.equals(action)) {

            String url = intent.getStringExtra(EXTRA_URL);
            if (!TextUtils.isEmpty(url))
            {
                final String strUrl = url;
                // The request runs on a separate thread, and onHandleIntent waits for it to
                // finish.
                Thread thread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        reportCrash(strUrl);
                    }
                });
                thread.start();
                try {
                    thread.join();
                } catch (InterruptedException e) {
                    // Restores the interrupt status that join cleared, so later code on this
                    // thread can still see it.
                    Thread.currentThread().interrupt();
                }
            }
        }
    }
    private void reportCrash(String strUrl)
    {
        // Thirty seconds, used for both the connect and the read timeout.
        int SOCKET_TIMEOUT= 30 * 1000;
        HttpURLConnection httpconn = null;
        try {

            URL url = new URL(strUrl);
            httpconn = (HttpURLConnection) url.openConnection();
            httpconn.setConnectTimeout(SOCKET_TIMEOUT);
            httpconn.setReadTimeout(SOCKET_TIMEOUT);
            if (httpconn != null) {
                if (httpconn != null) {

                    // getResponseCode sends the default GET request and waits for the reply; an
                    // HTTP_OK status leads to no further action, and any failure is only printed.
                    int nHTTPCode = httpconn
                            .getResponseCode();

                    switch (nHTTPCode) {
                        case HttpURLConnection.HTTP_OK:
                            break;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Releases the connection whenever it was opened, whether or not the request threw.
            if (httpconn != null) {
                httpconn.disconnect();
            }
        }
    }

    /**
     * Uses the application context, so callers need no Activity; the request then runs on the
     * service's worker thread, not the caller's.
     */
    public static void start_Report(String url) {
        Context ctx = MoSecurityApplication.getInstance();
        final Intent intent = new Intent();
        intent.setClass(ctx, CrashReportService.class);
        intent.setAction(ACTION_REPORT_CRASH);
        intent.putExtra(EXTRA_URL, url);
        ctx.startService(intent);
    }
}
