/*
 * Singleton that returns app icon bitmaps for package names, backed by a MemoryCache of ten
 * entries. Static initialisation builds a map from package-name hash strings to a pair of drawable
 * ids, one plain and one with a message badge. loadIconSyncByPkgName checks the cache first. On a
 * miss it resolves the id through that map, takes the drawable's bitmap and caches it.
 */
package com.torsatec.func.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.torsatec.cover.data.LCoverAppModel;
import com.torsatec.security.MoSecurityApplication;
import com.torsatec.util.Elog;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Image Loader
 *
 */
public class LBitmapLoader
{
    public static class Configuration
    {
        private int poolSize;
        /**
         *  default 10
         */
        private int cacheSize;

    }
    
    private static class AppIcons {
    	int iconWithoutMsgId;
    	int iconWithMsgId;
    }
    
    Context mContext;
    
    /**
     * The constructor replaces this with a fixed pool of configuration.poolSize threads.
     */
    private ExecutorService mExecutor = Executors.newSingleThreadExecutor();
	
	private static LBitmapLoader sInstance = null;

    private static Configuration sDefaultConfig = new Configuration();
    
    private static HashMap<String, AppIcons> sAppIconMap;
    

    static
    {
        sDefaultConfig.poolSize = 1;
        sDefaultConfig.cacheSize = 10;
        // This must run after sDefaultConfig is filled, because both are set up during class
        // initialisation.
        initAppIconMap();
    }
    public synchronized static LBitmapLoader getInstance()
    {
        if(sInstance == null)
            sInstance = new LBitmapLoader(sDefaultConfig);
        return sInstance;
    }
    
    private static void initAppIconMap() {
    	sAppIconMap = new HashMap<String, LBitmapLoader.AppIcons>();
    	int[] sAppInfos = LCoverAppModel.getPkgNameAndRelatedImg();
    	// The array is read in triples of (hash, plain icon id, message icon id). A length that is
    	// not a multiple of three throws on i+1 or i+2.
    	for (int i = 0; i < sAppInfos.length; i=i+3) {
	    	AppIcons ais = new AppIcons();
	    	ais.iconWithoutMsgId = sAppInfos[i+1];
	    	ais.iconWithMsgId = sAppInfos[i+2];
	    	Elog.d("jdoe", "String.valueOf(sAppInfos[" + i + "])=" + String.valueOf(sAppInfos[i]));
	    	// The key is the decimal string of an int. This matches the lookup by
	    	// String.valueOf(pkgName.hashCode()).
	    	sAppIconMap.put(String.valueOf(sAppInfos[i]), ais);
    	}
    }

    public Bitmap loadIconSyncByPkgName(final String pkgName,final boolean msg){

    	Bitmap bitmap = null;
    	if(TextUtils.isEmpty(pkgName))
    		return null;
    	String key = pkgName;
    	if(msg){
    		// The plain and message variants of one package get separate cache entries.
    		key = key+"msg";
    	}
    	bitmap = getBitmapFromCache(key);
    	if(bitmap != null){
    		return bitmap;
    	}
    	try {
    		/**用resource中的应用图标替代*/
    		AppIcons ids = sAppIconMap.get(String.valueOf(pkgName.hashCode()));
    		// An unmapped package leaves ids null. The resulting NullPointerException is caught
    		// below, and the method returns null.
    		int id = ids.iconWithoutMsgId;
    		if(msg){
    			id = ids.iconWithMsgId;
    		}
            Drawable d = mContext.getResources().getDrawable(id);
            bitmap = ((BitmapDrawable)d).getBitmap();
            if(bitmap != null && !bitmap.isRecycled()){
            	mImageCache.put(key, bitmap);
				return bitmap;
			}
    	} catch (OutOfMemoryError e) {
			e.printStackTrace();
			// On out-of-memory, a collection is requested and null is returned.
			System.gc();
		}catch (Exception e) {
			e.printStackTrace();
		}
    	return null;
    }
    
    public Bitmap getBitmapFromCache(String key) {
		synchronized (mImageCache) {
			Bitmap bitmap = null;
			if (TextUtils.isEmpty(key)) {
				return null;
			}
			bitmap = mImageCache.get(key);
			if (bitmap != null) {
				// A recycled bitmap is evicted and reported as a miss, so the caller reloads it.
				if (bitmap.isRecycled()) {
					mImageCache.remove(key);
					return null;
				} else {
					return bitmap;
				}
			}
			return null;
		}
	}
	
    private LBitmapLoader(Configuration configuration){
        mExecutor = Executors.newFixedThreadPool(configuration.poolSize);
        mImageCache = new BitmapCache(configuration.cacheSize);
        mContext = MoSecurityApplication.getInstance();
    }
	
    private MemoryCache<String, Bitmap> mImageCache;

}
