/*
 * Lock-state helpers. isLocked reads the current user's active password quality,
 * ShouldStartDismissActivity is true when no secure lock is set or on API 10, and
 * hideKeyGuard/releaseKeyGuard share one lazily created KeyguardLock so that disabling and
 * re-enabling act on the same lock.
 */
package com.torsatec.ui.cover;

import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.os.Build;

import com.android.internal.widget.LockPatternUtils;

import java.lang.reflect.Method;

public class KeyguardUtils {
	public static boolean ShouldStartDismissActivity(Context context){
		boolean bRet = false;				
		if(!KeyguardUtils.isLocked(context) || Build.VERSION.SDK_INT == 10){
			bRet = true;		
		}
		return bRet;
	}
	
	/**
	 * Pattern, PIN, password and weak-biometric qualities count as locked. Unspecified or other
	 * qualities, and any exception, give false.
	 */
	public static boolean isLocked(Context context) {
		boolean locked = false;
		try {
			LockPatternUtils lockPatternUtils = new LockPatternUtils(
					context);
			int quality = lockPatternUtils.getActivePasswordQuality(android.os.UserHandle.myUserId());
			switch (quality) {
			// Pattern Locked
			case DevicePolicyManager.PASSWORD_QUALITY_SOMETHING:
				locked = true;
				break;
			// Pin Locked
			case DevicePolicyManager.PASSWORD_QUALITY_NUMERIC:
				locked = true;
				break;
			case DevicePolicyManager.PASSWORD_QUALITY_NUMERIC_COMPLEX:
				locked = true;
				break;
			// Alphabet/numeric/symbol Locked
			case DevicePolicyManager.PASSWORD_QUALITY_ALPHABETIC:
				locked = true;
				break;
			case DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC:
				locked = true;
				break;
			case DevicePolicyManager.PASSWORD_QUALITY_COMPLEX:
				locked = true;
				break;
			case DevicePolicyManager.PASSWORD_QUALITY_BIOMETRIC_WEAK:
				locked = true;
				break;
			default:
				// unlocked
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return locked;
	}
	public static boolean isKeyGuardShow(Context context){
		boolean isKeyGuardShow = false;
		try{
			KeyguardManager keyMan = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
			isKeyGuardShow = keyMan.inKeyguardRestrictedInputMode();
		}catch(Exception e){}
		return isKeyGuardShow;
	}
	/**
	 * Shared by hideKeyGuard and releaseKeyGuard; whichever runs first creates it from that call's
	 * context.
	 */
	private static android.app.KeyguardManager.KeyguardLock kg = null;
	
	public static void hideKeyGuard(Context context){
		try{
			if(kg == null){
				android.app.KeyguardManager km = (android.app.KeyguardManager) context
						.getSystemService(android.content.Context.KEYGUARD_SERVICE);
				kg = km.newKeyguardLock("VlockerLock");
			}
			kg.disableKeyguard();
		}catch(Exception e){}
	}

	public static void releaseKeyGuard(Context context){
		try{
			if(kg == null){
				android.app.KeyguardManager km = (android.app.KeyguardManager) context
						.getSystemService(android.content.Context.KEYGUARD_SERVICE);
				kg = km.newKeyguardLock("VlockerLock");
			}
			kg.reenableKeyguard();
		}catch(Exception e){}
	}
	
	
	
	/**
	 * Calls KeyguardManager.isKeyguardLocked reflectively and returns false if the call fails; the
	 * Context overload does the same after getting the manager.
	 */
	private static boolean isKeyGuardLocked(KeyguardManager keyMan){
		boolean locked = false;
		try{
			Method mtd = KeyguardManager.class.getDeclaredMethod("isKeyguardLocked");
			locked = (Boolean) mtd.invoke(keyMan);
		}catch(Exception e){
			e.printStackTrace();
		}
		return locked;
	}	
	public static boolean isKeyGuardLocked(Context context){
		boolean locked = false;
		try{
			KeyguardManager keyMan = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
			Method mtd = KeyguardManager.class.getDeclaredMethod("isKeyguardLocked");
			locked = (Boolean) mtd.invoke(keyMan);
		}catch(Exception e){
			e.printStackTrace();
		}
		return locked;
	}

}
