/*
 * Holds the single CacheManager, created when getInstance first touches this class.
 */
package cn.selrilor.common.manager;

/**
 * 缓存管理对象Holder
 * 
 */
class CacheManagerHolder {
	static CacheManager instance = new CacheManager();
}
