/*
 * Pairs a game's comment list with a list of GameCommentScore entries; both fields are public, so
 * they can be read directly as well as through the accessors.
 */
package cn.selrilor.market.model;

import java.util.List;

public class GameCommentObj {
	public List<GameComment> list;
	public List<GameCommentScore> total;
	
	/**
	 *  游戏评论列表
	 */
	public final List<GameComment> getList() {
		return list;
	}
	/**
	 * 游戏评论列表
	 * @param list
	 */
	public final void setList(List<GameComment> list) {
		this.list = list;
	}
	
	/**
	 * 获取各个星数的评论数量
	 * @return
	 */
	public List<GameCommentScore> getTotal() {
		return total;
	}
	
	/**
	 * @param total 各个星数的评论数量
	 */
	public void setTotal(List<GameCommentScore> total) {
		this.total = total;
	}
	
	
}
