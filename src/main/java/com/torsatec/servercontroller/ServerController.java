/*
 * Decides whether private data may be reported, caching the answer in ServiceConfigManager as a
 * timestamp-flag string and asking a server again only when that cache is more than four hours old
 * or unreadable. Callers hand an IResultCallback to getInfocRepPrivateDataAval, which queues it on
 * an AsyncConsumer. The consumer callback runs onInfocReport, which reads the cache, asks the
 * server through buildUrl and AdwareHttpConnector when needed, writes the new cache entry and
 * reports a boolean to the callback. Each instance owns its own queue, and getInstance lazily
 * creates a shared one.
 */
package com.torsatec.servercontroller;

import android.content.Context;
import android.text.TextUtils;

import com.torsatec.common.AdwareHttpConnector;
import com.torsatec.common.UrlParamBuilder;
import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.security.MoSecurityApplication;
import com.torsatec.security.update.UpdateManager;
import com.torsatec.security.util.AsyncConsumer;
import com.torsatec.security.util.NetworkUtil;

public class ServerController {

    /**
     * Selects the query parameters buildUrl appends; only REP_PRIVATE_DATA is requested here, and
     * it is the type passed in every onResult call.
     */
    public enum CONTROLLERTYPE
    {
        UNKNOWTYPE,
        MAINRECOMMEND,
        FUNCRECOMMEND,
        REP_PRIVATE_DATA,
    }
    private final String PHPPATH = "controller.php";
    private final String REPPRIVATEDATAOPENFLAG = "dpr_con";
    /**
     * Four hours in milliseconds: 4 * 60 * 60000 = 14,400,000.
     */
    private static final long PRIVATEDATA_CHECK_INTERVAL = 4 * 60 * 60000;
    private static ServerController mInstance = null;
    /**
     * Receives the outcome; in this class result is the report permission and resultString is
     * always null.
     */
    public interface IResultCallback
    {
        public void  onResult(CONTROLLERTYPE t,boolean result,String resultString);
    }

    /**
     * Queue entry pairing a request kind with the callback to answer; the consumer acts only on
     * CITEM_TYPE_INFOCREPORT.
     */
    private class ConsumerItem
    {
        public static final int CITEM_TYPE_UNKNOW = 0;
        public static final int CITEM_TYPE_MAINRECOMMEND = 1;
        public static final int CITEM_TYPE_INFOCREPORT = 2;
        public IResultCallback mCb = null;
        public int mCItemType = 0;
        public ConsumerItem(int t,IResultCallback cb)
        {
            mCItemType  = t;
            mCb = cb;
        }
    }
    private AsyncConsumer<ConsumerItem> mAsyncConsumer  = null;

    /**
     * Creates the shared instance on the first call and returns that same one afterwards.
     */
    public static ServerController getInstance()
    {
        if (mInstance == null)
        {
            mInstance = new ServerController();
        }
        return mInstance;
    }

    public ServerController()
    {
        // The consumer callback drops null items and items without a callback, and ignores every
        // item type other than CITEM_TYPE_INFOCREPORT; 17000 is the wait time given to the
        // builder.
        mAsyncConsumer = new AsyncConsumer.Builder<ConsumerItem>().mWaitTime(17000).mCallback(new AsyncConsumer.ConsumerCallback<ConsumerItem>() {
            @Override
            public void consumeProduct(ConsumerItem p) {
                if(p==null || p.mCb==null) return;

                switch(p.mCItemType)
                {

                    case ConsumerItem.CITEM_TYPE_INFOCREPORT:
                        onInfocReport(p.mCb);
                        break;
                }
            }
        }).build();
    }

    /**
     * Queues the request and returns at once; the answer arrives later through cb from the
     * consumer callback. A null cb queues nothing.
     */
    public void  getInfocRepPrivateDataAval(IResultCallback cb)
    {
        if (cb != null)
        {
            ConsumerItem item = new ConsumerItem(ConsumerItem.CITEM_TYPE_INFOCREPORT, cb);
            mAsyncConsumer.addProduct(item);
        }
    }

    private void onInfocReport(IResultCallback cb)
    {
        if (cb != null)
        {
            final Context ctx = MoSecurityApplication.getInstance().getApplicationContext();
            String data = ServiceConfigManager.getInstanse(ctx).getInfocRepPrivateDataAval();
            // Example: "1000-1" splits into ["1000", "1"]; an empty string gives a single element,
            // so it counts as bad data.
            String[] dataSplite = data.split("-");;     //timestap-flag (1-yes 0-no)
            boolean isDataError = false;
            if (dataSplite.length < 2) {
                isDataError = true;
            }
            long lastCheckedTime = 0;
            try {
                // A non-numeric timestamp such as "abc-1" passes the length check but fails here,
                // which also marks the data as bad.
                lastCheckedTime = Long.parseLong(dataSplite[0],10);
            } catch (NumberFormatException e) {
                isDataError = true;
            }
            long currentTime = System.currentTimeMillis();
            // A refresh is due when more than 14,400,000 ms have passed or the cache is bad;
            // whenever isDataError is false, dataSplite[1] exists, which the stored-flag branches
            // rely on.
            if ((currentTime - lastCheckedTime) > PRIVATEDATA_CHECK_INTERVAL || isDataError) {
                // Offline: bad data defaults to allowed and is rewritten with the current time,
                // while stale but valid data reports its stored flag without a new timestamp, so
                // the next call tries the server again.
                if (!NetworkUtil.IsNetworkAvailable(ctx)) {
                    if (isDataError) {
                        cb.onResult(CONTROLLERTYPE.REP_PRIVATE_DATA, true, null);
                        ServiceConfigManager.getInstanse(ctx).setInfocRepPrivateDataAval(currentTime, "1");
                    } else {
                        boolean canReport = dataSplite[1].equalsIgnoreCase("1");
                        cb.onResult(CONTROLLERTYPE.REP_PRIVATE_DATA, canReport, null);
                    }
                    return;
                }
                String url = buildUrl(CONTROLLERTYPE.REP_PRIVATE_DATA);
                byte[] bufferRes = null;
                // Any exception from the request is caught and leaves bufferRes null, which falls
                // into the allow branch below.
                try {
                    bufferRes = AdwareHttpConnector.GetHttpResult(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String result = null;
                boolean isSuccess = false;
                if (bufferRes != null && bufferRes.length > 0) {
                    isSuccess = true;
                    result = new String(bufferRes);
                }
                // Only a body exactly equal to "dpr_con" stores flag "0"; an empty reply, a failed
                // request or any other text stores "1". Both store currentTime, so the server is
                // not asked again for four hours.
                if (isSuccess && result.equals(REPPRIVATEDATAOPENFLAG)) {
                    // the server flag turns private data reporting off
                    ServiceConfigManager.getInstanse(ctx).setInfocRepPrivateDataAval(currentTime, "0");
                    cb.onResult(CONTROLLERTYPE.REP_PRIVATE_DATA, false, null);
                    return;
                } else {
                    ServiceConfigManager.getInstanse(ctx).setInfocRepPrivateDataAval(currentTime, "1");
                    cb.onResult(CONTROLLERTYPE.REP_PRIVATE_DATA, true, null);
                    return;
                }
            } else {
                // Fresh, well-formed cache: the stored flag decides, with "1" (ignoring case)
                // meaning allowed.
                boolean canReport = dataSplite[1].equalsIgnoreCase("1");
                cb.onResult(CONTROLLERTYPE.REP_PRIVATE_DATA, canReport, null);
            }
        }
    }

    /**
     * Builds the URL as the update root plus "controller.php" plus the type's parameters; returns
     * null when the root is empty, and UNKNOWTYPE gets no parameters.
     */
    private String buildUrl(CONTROLLERTYPE type)
    {
        String url = UpdateManager.getInstance().getUrlRoot();
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        else 
        {
            url += PHPPATH;
            switch(type)
            {
                case MAINRECOMMEND:
                    url+=UrlParamBuilder.getMainRecommendedUrlParam();
                    break;
                case FUNCRECOMMEND:
                    url+=UrlParamBuilder.getFuncRecommendedUrlParam();
                    break;
                case  REP_PRIVATE_DATA:
                    url+=UrlParamBuilder.getRepPrivateDataUrlParam();
                    break;
            }
        }
        
        return url;
    }
}
