/*
 * Serializable bean for one article: id, title, image, push time, content, label, view and praise
 * counts, share text, one linked GameInfo and a list of them. The ispraise field holds an int that
 * IsPraise turns into a boolean by comparing it with the class constants. toString prints only a
 * few identifying fields.
 */
package cn.selrilor.market.model;

import java.io.Serializable;
import java.util.List;

public class Article implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Values for ispraise: IsPraise is true only for AGREE (1), while SILENT (0) and any other
	 * number read as false.
	 */
	public static final int SILENT = 0;
	public static final int AGREE = 1;

	private long aid;
	private String title;
	private String image;
	private long pushtime;
	private String content;
	private String label;
	private String guanggaoyu;
	private int views;
	private int praise;
	private int ispraise;
	private String sharetext;
	private GameInfo game;
	private List<GameInfo> gamelist;

	public boolean IsPraise() {
		return ispraise == AGREE;
	}

	public long getAid() {
		return aid;
	}

	public String getContent() {
		return content;
	}

	public GameInfo getGame() {
		return game;
	}

	public List<GameInfo> getGamelist() {
		return gamelist;
	}

	public String getGuanggaoyu() {
		return guanggaoyu;
	}

	public String getImage() {
		return image;
	}

	public int getIspraise() {
		return ispraise;
	}

	public String getLabel() {
		return label;
	}

	public int getPraise() {
		return praise;
	}

	public long getPushtime() {
		return pushtime;
	}

	public String getSharetext() {
		return sharetext;
	}

	public String getTitle() {
		return title;
	}

	public int getViews() {
		return views;
	}

	public void setAid(long aid) {
		this.aid = aid;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setGame(GameInfo game) {
		this.game = game;
	}

	public void setGamelist(List<GameInfo> gamelist) {
		this.gamelist = gamelist;
	}

	public void setGuanggaoyu(String guanggaoyu) {
		this.guanggaoyu = guanggaoyu;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setIspraise(int ispraise) {
		this.ispraise = ispraise;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setPraise(int praise) {
		this.praise = praise;
	}

	public void setPushtime(long pushtime) {
		this.pushtime = pushtime;
	}

	public void setSharetext(String sharetext) {
		this.sharetext = sharetext;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setViews(int views) {
		this.views = views;
	}

	/**
	 * Leaves out label, counts, praise flag, share text and the games, but prints the full
	 * content, so long bodies give long output.
	 */
	@Override
	public String toString() {
		return "Article [aid=" + aid + ", title=" + title + ", image=" + image + ", pushtime=" + pushtime
				+ ", content=" + content + "]";
	}

}
