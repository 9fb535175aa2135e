package com.torsatec.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import com.torsatec.configmanager.ServiceConfigManager;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Random;

/**
 * Short sounds through one SoundPool: the app's own (assets lock1.ogg, unlock1.ogg) and the
 * applied theme's key sounds. A sound is loaded on first use and played once loaded; later plays
 * reuse it until clearPool releases the pool.
 */
public class SoundManager {

	private static SoundManager sInstance;

	private final Context mContext;
	private SoundPool mPool;
	/** name (asset name or file path) -> sound id */
	private final HashMap<String, Integer> mSounds = new HashMap<String, Integer>();
	/** sound ids that finished loading */
	private final HashSet<Integer> mLoaded = new HashSet<Integer>();
	/** sound ids to play as soon as they are loaded */
	private final HashSet<Integer> mPending = new HashSet<Integer>();
	private static final Random sRandom = new Random();

	private SoundManager(Context context) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized SoundManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new SoundManager(context);
		}
		return sInstance;
	}

	/** Plays a sound from the app's assets, e.g. "lock1.ogg". */
	public synchronized void playSoundInAsset(String name) {
		Integer id = mSounds.get(name);
		if (id == null) {
			try {
				AssetFileDescriptor afd = mContext.getAssets().openFd(name);
				id = pool().load(afd, 1);
				afd.close();
			} catch (Exception e) {
				Elog.e("SoundManager", "cannot load asset " + name + ": " + e);
				return;
			}
			mSounds.put(name, id);
		}
		play(id);
	}

	/**
	 * Plays one of the applied theme's key sounds, picked at random. Each name is a file of the
	 * unpacked theme (files/theme/&lt;package&gt;/), or an absolute path.
	 */
	public static void PlaySounds(Context context, String[] sounds) {
		if (sounds == null || sounds.length == 0) {
			return;
		}
		String name = sounds[sRandom.nextInt(sounds.length)];
		if (name == null || name.trim().length() == 0) {
			return;
		}
		name = name.trim();
		File file = new File(name);
		if (!file.isAbsolute()) {
			String pkg = ServiceConfigManager.getInstanse(context).getWidgetPackage();
			file = new File(new File(context.getFilesDir(), "theme/" + pkg), name);
		}
		getInstance(context).playFile(file);
	}

	private synchronized void playFile(File file) {
		if (!file.isFile()) {
			return;
		}
		String key = file.getAbsolutePath();
		Integer id = mSounds.get(key);
		if (id == null) {
			id = pool().load(key, 1);
			mSounds.put(key, id);
		}
		play(id);
	}

	/** Releases the pool and every loaded sound. */
	public synchronized void clearPool() {
		if (mPool != null) {
			mPool.release();
			mPool = null;
		}
		mSounds.clear();
		mLoaded.clear();
		mPending.clear();
	}

	private void play(int id) {
		if (id == 0) {
			return;
		}
		if (mLoaded.contains(id)) {
			mPool.play(id, 1f, 1f, 1, 0, 1f);
		} else {
			mPending.add(id);
		}
	}

	private SoundPool pool() {
		if (mPool == null) {
			final SoundPool pool = new SoundPool(4, AudioManager.STREAM_SYSTEM, 0);
			pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
				@Override
				public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
					synchronized (SoundManager.this) {
						if (soundPool != mPool || status != 0) {
							return;
						}
						mLoaded.add(sampleId);
						if (mPending.remove(sampleId)) {
							soundPool.play(sampleId, 1f, 1f, 1, 0, 1f);
						}
					}
				}
			});
			mPool = pool;
		}
		return mPool;
	}
}
