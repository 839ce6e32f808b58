/*
 * Mutable bean for one game category: a long tid, name, icon, description and an int pid. Every
 * accessor is a plain field read or write with no checks.
 */
package cn.selrilor.market.model;

public class GameCategory {

	private long tid;
	private String name;
	private String icon;
	private int pid;
	private String des;

	public String getDes() {
		return des;
	}

	public String getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}

	public int getPid() {
		return pid;
	}

	public long getTid() {
		return tid;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public void setTid(long tid) {
		this.tid = tid;
	}

}
