/*
 * Keeps the list of recently used accounts by joining rows read from AccountDatabase with the
 * accounts that AccountLoginManager reports. Rows become AccountItem objects held in four lazily
 * filled caches: recent rows, at most two limited rows, all rows, and the merged list that
 * getAccounts builds. saveAccount, updateExtra and removeAccount write to the database first and
 * then drop every cache, so the next read queries again. One instance is shared through the enum
 * holder.
 */
package com.welvaren.sdk.base.account.recent;

import android.text.TextUtils;

import com.welvaren.common.utils.tool.StringUtils;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.account.AccountItem;
import com.welvaren.sdk.base.login.AccountLoginManager;
import com.welvaren.sdk.base.login.LoginStatus;
import com.welvaren.sdk.base.login.nickname.NicknameProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RecentAccountManager {
	/**
	 * Items from queryRecent. getAccounts fills these same objects with login data and adds them
	 * to accountList, and it removes the entries the login manager no longer knows.
	 */
	private List recentList;
	
	/**
	 * Up to two items from queryLimited, read by isRecent.
	 */
	private List limitedList;
	
	/**
	 * Every row from queryAll. Only getStoredExtra reads it.
	 */
	private List allRecordList;
	
	/**
	 * The merged list that getAccounts returns. Callers get this object itself, so a caller
	 * keeping it sees it emptied by clearCaches after any write.
	 */
	private ArrayList accountList;
	
	
	/**
	 * The manager is built when the enum is first initialised, on the first getInstance call, and
	 * the JVM's class initialisation creates it only once.
	 */
	private enum SingletonHolder {
		INSTANCE;
		
		private RecentAccountManager manager;
		
		SingletonHolder() {
			manager = new RecentAccountManager();
		}
		
		public RecentAccountManager get() {
			return manager;
		}
	}

	private RecentAccountManager() {

	}
	
	public static RecentAccountManager getInstance() {
		return SingletonHolder.INSTANCE.get();
	}
	
	/**
	 * Returns the first item whose accountName equals acc. An empty acc, a null or empty list, or
	 * no match gives null. Because acc.equals is called, an item with a null name does not throw
	 * here.
	 */
	private AccountItem findInList(String acc, List accountItems) {
		if(!TextUtils.isEmpty(acc) && accountItems != null && accountItems.size() > 0) {
			Iterator iterator = accountItems.iterator();
			AccountItem accountItem;
			do {
				if (!iterator.hasNext()) {
					return null;
				}
				accountItem = (AccountItem) iterator.next();
			} while (!acc.equals(accountItem.accountName));
			return accountItem;
		}
		return null;
	}
	
	/**
	 * Matches by accountName alone, so two items with the same name but different other fields
	 * count as the same account.
	 */
	private boolean containsAccount(AccountItem item, List list) {
		if(list != null && item != null && list.size() > 0) {
			Iterator iterator = list.iterator();
			do {
				if (!iterator.hasNext()) {
					return false;
				}
			} while (!((AccountItem) iterator.next()).accountName.equals(item.accountName));
			
			return true;
		} else {
			return false;
		}
	}
	
	private List loadRecentList() {
		// An empty recent cache is queried again on every call. The limited and all-record caches
		// instead keep an empty list once loaded.
		if (recentList == null || recentList.size() == 0) {
			List accountRows = AccountDatabase.getInstance().queryRecent();
			
			List accountItems = new ArrayList();
			if (accountRows != null && accountRows.size() > 0) {
				
				Iterator iterator = accountRows.iterator();
				while (iterator.hasNext()) {
					AccountRow accountRow = (AccountRow) iterator.next();
					AccountItem accountItem = new AccountItem();
					accountItem.accountName = accountRow.account;
					accountItem.count = accountRow.count;
					accountItem.lastTime = accountRow.time;
					accountItem.extra = accountRow.extra;
					
					accountItems.add(accountItem);
				}
			}
			
			recentList = accountItems;
		}
		
		return recentList;
	}
	
	private List loadLimitedList() {
		if (limitedList == null) {
			// The first two rows, in the order queryLimited returns them, are kept. The remaining
			// rows are still iterated but dropped.
			List accountRows = AccountDatabase.getInstance().queryLimited();
			List accountItems = new ArrayList();

			if (accountRows != null && accountRows.size() > 0) {

				Iterator iterator = accountRows.iterator();

				while (iterator.hasNext()) {
					AccountRow accountRow = (AccountRow) iterator.next();
					AccountItem accountItem = new AccountItem();

					accountItem.accountName = accountRow.account;
					accountItem.count = accountRow.count;
					accountItem.lastTime = accountRow.time;
					accountItem.extra = accountRow.extra;

					// keeps at most two entries
					if (accountItems.size() < 2) {
						accountItems.add(accountItem);
					}
				}
			}

			limitedList = accountItems;
		}

		return limitedList;
	}
	
	/**
	 * Returns the extra of the first record with this name whose extra is non-empty, skipping
	 * empty ones. For example, rows (a, "") then (a, "x") give "x". With no such record it returns
	 * "".
	 */
	private String getStoredExtra(String acc) {
		List allRecords = loadAllRecords();
	    if (allRecords != null && allRecords.size() > 0) {
	      Iterator iterator = allRecords.iterator();
	      AccountItem accountItem;
	      do {
	        if (!iterator.hasNext())
	          return "";
	        accountItem = (AccountItem)iterator.next();
	      }
	      while ((!accountItem.accountName.equals(acc)) || (TextUtils.isEmpty(accountItem.extra)));
	      return accountItem.extra;
	    }
	    return "";
	}
	
	private List loadAllRecords() {
		if (allRecordList == null) {
			List accountRows = AccountDatabase.getInstance().queryAll();
			List accountItems = new ArrayList();

			if (accountRows != null && accountRows.size() > 0) {

				Iterator iterator = accountRows.iterator();

				while (iterator.hasNext()) {
					AccountRow accountRow = (AccountRow) iterator.next();
					AccountItem accountItem = new AccountItem();

					accountItem.accountName = accountRow.account;
					accountItem.extra = accountRow.extra;

					// count and lastTime are copied only for rows of the current client id. Rows
					// of other clients keep whatever AccountItem starts with, but still supply
					// their extra.
					if (accountRow.clientId.equals(WelvarenSDK.getClientId())) {
						accountItem.count = accountRow.count;
						accountItem.lastTime = accountRow.time;
					}

					accountItems.add(accountItem);
				}
			}

			allRecordList = accountItems;
		}

		return allRecordList;
	}
	
	/**
	 * Each list is cleared in place before being nulled, so lists already handed out are emptied
	 * too.
	 */
	private void clearCaches() {
		if (allRecordList != null) {
			allRecordList.clear();
			allRecordList = null;
		}

		if (recentList != null) {
			recentList.clear();
			recentList = null;
		}

		if (accountList != null) {
			accountList.clear();
			accountList = null;
		}

		if (limitedList != null) {
			limitedList.clear();
			limitedList = null;
		}
	}
	
	/**
	 * Depends on the global login state at the time of the call, so the valid flag cached in
	 * accountList reflects the state when the list was built.
	 */
	private boolean isValidAccount(String extra) {
		return !StringUtils.isEmpty(extra) && (LoginStatus.isLoggedIn() || LoginStatus.isTemporary());
	}
	
	/**
	 * Matches when the given suffix ends with an account's suffix, not the reverse. For example,
	 * an item suffix "23" matches the argument "4123", and an empty item suffix matches any
	 * argument.
	 */
	public AccountItem findBySuffix(String suffix) {
		ArrayList accounts = getAccounts();
		if (accounts != null && accounts.size() > 0) {
			Iterator iterator = accounts.iterator();
			AccountItem accountItem;
			do {
				if (!iterator.hasNext()) {
					return null;
				}
				accountItem = (AccountItem) iterator.next();
			} while (!suffix.endsWith(accountItem.suffix));
			return accountItem;
		}
		return null;
	}
	
	public void saveAccount(AccountItem accountItem) {
		// Duplicates are looked up only in the recent list, not in all records.
		AccountItem stored = findInList(accountItem.accountName, loadRecentList());

		boolean isDuplicated = stored != null
				&& accountItem.accountName.equals(stored.accountName);

		AccountRow accountRow = new AccountRow();
		
		accountRow.clientId = WelvarenSDK.getClientId();
		accountRow.account = accountItem.accountName;
		accountRow.time = System.currentTimeMillis();

		// A new account is inserted with count 1. A known one is updated with its cached count
		// plus one, for example 3 becomes 4. In both cases the time is set to now.
		if (!isDuplicated) {
			accountRow.count = 1L;
			accountRow.extra = accountItem.extra;
			AccountDatabase.getInstance().insert(accountRow);
		} else {
			accountRow.count = stored.count + 1L;
			// An empty incoming extra keeps the stored one, so a save without extra does not erase
			// it.
			accountRow.extra = (TextUtils.isEmpty(accountItem.extra) ? stored.extra
					: accountItem.extra);
			AccountDatabase.getInstance().update(accountRow);
		}

		clearCaches();
	}
	
	public void updateExtra(String acc, String extra) {
		AccountDatabase.getInstance().updateExtra(acc, extra);
		clearCaches();
	}
	
	/**
	 * Rebuilt when missing or empty. Recent accounts known to the login manager come first, in
	 * query order, with login fields and nickname merged in. Login accounts not already present
	 * follow.
	 */
	public ArrayList getAccounts() {
		if (accountList == null || accountList.size() == 0) {
			accountList = new ArrayList();
			ArrayList loginItems = AccountLoginManager.getInstance().getAccountItems();
			List recentList = loadRecentList();
			if (recentList != null && recentList.size() > 0) {

				Iterator iterator = recentList.iterator();

				while (iterator.hasNext()) {
					AccountItem recentItem = (AccountItem) iterator.next();
					AccountItem loginItem = findInList(
							recentItem.accountName, loginItems);

					boolean known = loginItem != null
							&& recentItem.accountName
									.equals(loginItem.accountName);

					if (!known) {
						// Reading has a side effect here: a recent account the login manager no
						// longer knows is deleted from the database, and from the cached lists, so
						// a later saveAccount inserts it anew.
						AccountDatabase.getInstance().delete(
								recentItem.accountName);
						// iterator.remove keeps recentList in step while it is being walked.
						iterator.remove();
						allRecordList = null;
						limitedList = null;
					} else {

						// These fields are written onto the cached recent item itself, which is
						// the same object that goes into accountList.
						recentItem.suffix = loginItem.suffix;
						recentItem.info = loginItem.info;
						recentItem.detail = loginItem.detail;
						recentItem.status = loginItem.status;

						recentItem.nickname = NicknameProvider.getInstance()
								.getNickname(recentItem.accountName);
						recentItem.valid = isValidAccount(recentItem.extra);

						accountList.add(recentItem);
					}
				}
			}

			if (loginItems != null && loginItems.size() > 0) {

				Iterator iterator = loginItems.iterator();

				while (iterator.hasNext()) {
					AccountItem loginItem = (AccountItem) iterator.next();
					boolean contains = containsAccount(loginItem, accountList);

					if (!contains) {
						// Login-only accounts take their extra from the all-records cache, which
						// may also hold other clients' rows.
						loginItem.extra = getStoredExtra(loginItem.accountName);
						loginItem.valid = isValidAccount(loginItem.extra);
						accountList.add(loginItem);
					}
				}
			}
		}

		// Runs on every call, so isRecent finds limitedList reloaded after the loop above nulled
		// it.
		loadLimitedList();

		return accountList;
	}
	
	/**
	 * True only when acc is one of the at most two limited items.
	 */
	public boolean isRecent(String acc) {

		if (loadLimitedList() == null || loadLimitedList().size() <= 0) {
			return false;
		}

		Iterator iterator = loadLimitedList().iterator();

		AccountItem item;

		do {
			if (!iterator.hasNext()) {
				return false;
			}

			item = (AccountItem) iterator.next();

		} while (!item.accountName.equals(acc));

		return true;
	}
	
	/**
	 * Goes through getAccounts, so the call may build the list and delete recent accounts unknown
	 * to the login manager.
	 */
	public AccountItem findAccount(String acc) {
	    return findInList(acc, getAccounts());
	}
	
	public void removeAccount(String acc) {
		AccountDatabase.getInstance().delete(acc);
		clearCaches();
	}
	
}
