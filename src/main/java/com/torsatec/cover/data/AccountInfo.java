/*
 * Collects the names of Google accounts that have the mail feature into one process-wide list.
 * InitAccounts starts a background thread once, and that thread asks AccountManager for the
 * matching accounts. The callback adds each name to the list, and getAccountList returns that same
 * list object, so callers may find it empty until the lookup completes.
 */
package com.torsatec.cover.data;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.util.Log;

import com.torsatec.util.DebugUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AccountInfo {
	public static AccountInfo sIns = new AccountInfo();
	public static AccountInfo getIns() {
		return sIns;
	}
	
	Context context;
	private List<String> mAccounts = new ArrayList<String>();
	private static final String ACCOUNT_TYPE_GOOGLE = "com.google"; 
    private static final String[] FEATURES_MAIL = { "service_mail" };
    private boolean bInited = false;
    
    public void InitAccounts(Context ctx) {
    	// The context is replaced on every call, even after the lookup has started, and the thread
    	// reads it only when it runs.
    	context = ctx;
    
		// Only the first call starts a lookup; later calls only store the new context.
		if(bInited) {
			return;
		}
		bInited = true;
		AnsyGetAccountName thread = new AnsyGetAccountName();
		thread.start();
    }
    
    public List<String> getAccountList() {
		return mAccounts;
	}
    
    class AnsyGetAccountName extends Thread {
        @Override
        public void run() {
        	// With a null handler, AccountManager runs the callback on the main thread. A cancel,
        	// authenticator or IO failure is swallowed and leaves the list unchanged.
        	AccountManager.get(context).getAccountsByTypeAndFeatures(ACCOUNT_TYPE_GOOGLE, FEATURES_MAIL, new AccountManagerCallback<Account[]>() {
        		@Override
        		public void run(AccountManagerFuture<Account[]> future) {
        		    try {
        		        if(future != null) {
        		        	Account[] accounts = future.getResult();
        		        	if (accounts != null && accounts.length > 0) {
								for (Account account : accounts) {
									mAccounts.add(account.name);
									if (DebugUtil.DEBUG) {
										Log.e("", "MailUtil mGetAcccountName add " + account.name);
									}
								}
        		        	}
        		        }
        			} catch (OperationCanceledException e) {   
        			} catch (AuthenticatorException e) {     
        			} catch (IOException e) {       
        			}      
        		}
        	}, null);
        }
    }
}
