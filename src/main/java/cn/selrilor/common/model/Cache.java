/*
 * Holds one cache entry as a mutable bean: a key, a type label, string content and two long
 * values. Everything is set through the full constructor or the setters and read back unchanged by
 * the getters.
 */
package cn.selrilor.common.model;

public class Cache {
	private String key;
	private String type;
	private String content;
	private long   timestamp;
	private long   cachetime;

	/**
	 * Leaves all three strings null and both long values at zero until the setters fill them.
	 */
	public Cache() {
	}

	public Cache(String key, String type, String content, long timestamp, long cachetime) {
		this.key = key;
		this.type = type;
		this.content = content;
		this.timestamp = timestamp;
		this.cachetime = cachetime;
	}

	public long getCachetime() {
		return cachetime;
	}

	public String getContent() {
		return content;
	}

	public String getKey() {
		return key;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public String getType() {
		return type;
	}

	public void setCachetime(long cachetime) {
		this.cachetime = cachetime;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setType(String type) {
		this.type = type;
	}
}
