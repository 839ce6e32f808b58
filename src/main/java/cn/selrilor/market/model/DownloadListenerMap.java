/*
 * Keeps two HashMaps under the same key, one mapping keys to listeners and the other to an
 * associated object. The three-argument put fills both, but remove drops only the listener and
 * clearObj empties only the objects, so each map has to be cleaned on its own.
 */
package cn.selrilor.market.model;

import java.util.HashMap;
import java.util.Map;

public class DownloadListenerMap<V, L, O> {
	Map<V, L> listenerMap;
	Map<V, O> objMap;
	public DownloadListenerMap() {
		super();
		this.listenerMap = new HashMap<V, L>();
		this.objMap = new HashMap<V, O>();
	}
	public void clearObj() {
		objMap.clear();
	}
	/**
	 * Compares by identity (==), not equals; an absent key yields null, so compareObj(key, null)
	 * is true for missing keys.
	 */
	public boolean compareObj(V key, O obj) {
		return objMap.get(key) == obj;
	}
	public boolean containsKey(Object key) {
		return listenerMap.containsKey(key);
	}
	public L get(Object key) {
		return listenerMap.get(key);
	}
	/**
	 * Returns the live map, so changes made through it act directly on this holder.
	 */
	public Map<V, L> getListenerMap() {
		return listenerMap;
	}
	public O getObj(V key) {
		return objMap.get(key);
	}
	public Map<V, O> getObjMap() {
		return objMap;
	}
	public int objSize() {
		return objMap.size();
	}
	public void put(V key, L listener) {
		listenerMap.put(key, listener);
	}
	public void put(V key, L listener, O obj) {
		listenerMap.put(key, listener);
		objMap.put(key, obj);
	}
	public L remove(Object key) {
		return listenerMap.remove(key);
	}
	public void setObj(V key, O obj) {
		objMap.put(key, obj);
	}
	
}
