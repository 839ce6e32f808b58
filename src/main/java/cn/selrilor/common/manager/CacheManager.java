/*
 * Stores and reads text responses in the database with an expiry, keyed by a hashed action plus
 * request parameters. getCachedContent returns content only while isCacheValid holds; saveCache
 * replaces any row under the same key and stamps it with the current time.
 */
package cn.selrilor.common.manager;

import android.content.Context;

import cn.selrilor.common.db.CacheDb;
import cn.selrilor.common.model.Cache;
import cn.selrilor.common.request.RequestParams;
import cn.selrilor.common.util.EncryptUtil;
import cn.selrilor.common.util.Logger;

/**
 * 缓存管理
 */
public class CacheManager {
	CacheManager() {
	};

	public static CacheManager getInstance() {
		return CacheManagerHolder.instance;
	}

	public String getCachedContent(Context context, String key) {
		Cache cached = CacheDb.getByKey(context, key);

		if (cached != null) {
			if (isCacheValid(cached.getTimestamp(), cached.getCachetime())) {
				return cached.getContent();
			}
		}

		return null;
	}

	/**
	 * Appends params.toString() to the action so different parameters give different keys, then
	 * runs the result through EncryptUtil.encrypt.
	 */
	public String buildCacheKey(String action, RequestParams params) {
		String key;
		if (params != null) {
			key = new StringBuilder(String.valueOf(action)).append(params.toString()).toString();
		} else {
			key = action;
		}
		key = EncryptUtil.encrypt(key);
		return key;
	}

	/**
	 * 清除所有缓存
	 */
	public void clearCache(Context context) {
		CacheDb.clearAll(context);
	}

	/**
	 * Deletes and then inserts, so each key keeps a single row.
	 */
	public void saveCache(Context context, String action, String content, String extra,
			long cacheTime) {
		CacheDb.deleteByKey(context, action);
		CacheDb.insert(context, new Cache(action, content, extra, System.currentTimeMillis(),
				cacheTime));
	}

	/**
	 * 缓存有效性验证
	 */
	public boolean isCacheValid(long lastTime, long cacheTime) {
		long curTime = System.currentTimeMillis();

		// A cacheTime of -1 means the entry never expires. Otherwise the entry is valid only if it
		// was saved strictly in the past and at most cacheTime ms ago: saved at 1000 with
		// cacheTime 500, it is valid at 1500 and stale at 1501. A future timestamp counts as
		// invalid.
		if (cacheTime == -1 || curTime > lastTime && curTime - lastTime <= cacheTime) {
			return true;
		}

		return false;
	}
	
	/**
	 * True when the cache table holds any row, expired or not.
	 */
	public boolean hasCachedData(Context context){
		int num = CacheDb.count(context);
		Logger.logInfo("==========="+num);
		return num != 0;
	}
}
