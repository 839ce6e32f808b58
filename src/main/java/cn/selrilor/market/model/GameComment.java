/*
 * Mutable bean for one comment on a game: author uid and nickname, game id, text, score, post
 * time, and the sbname and sjxh strings. The nickname is reached through getNic and setNic, and
 * two getters turn null into an empty string.
 */
package cn.selrilor.market.model;

public class GameComment {

	private int pid;
	private String nickname;
	// 评论用户UID
	private long uid;
	private long gameid;
	private String content;
	private int score;
	private long posttime;
	private String sbname;
	private String sjxh;

	public String getContent() {
		return content;
	}

	public long getGameid() {
		return gameid;
	}

	/**
	 * Because the accessors are named getNic and setNic, JavaBeans introspection sees a nic
	 * property, not nickname.
	 */
	public String getNic() {
		return nickname;
	}

	public int getPid() {
		return pid;
	}

	public long getPosttime() {
		return posttime;
	}

	/**
	 * Never returns null: an unset sbname reads as an empty string, and getSjxh behaves the same
	 * way, while the raw fields can still hold null.
	 */
	public String getSbname() {
		return sbname == null ? "" : sbname;
	}

	public int getScore() {
		return score;
	}

	public String getSjxh() {
		return sjxh == null ? "" : sjxh;
	}

	public long getUid() {
		return uid;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setGameid(long gameid) {
		this.gameid = gameid;
	}

	public void setNic(String nic) {
		this.nickname = nic;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public void setPosttime(long posttime) {
		this.posttime = posttime;
	}

	public void setSbname(String sbname) {
		this.sbname = sbname;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setSjxh(String sjxh) {
		this.sjxh = sjxh;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

}
