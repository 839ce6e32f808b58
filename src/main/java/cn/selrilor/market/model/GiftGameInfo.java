/*
 * Pairs one GameInfo with a list of its GiftInfo entries. Both types are Serializable, and the
 * references are stored and returned without copying.
 */
package cn.selrilor.market.model;

import java.io.Serializable;
import java.util.List;

/**
 * 游戏信息
 */
public class GiftGameInfo implements Serializable {

	private static final long serialVersionUID = -5213173973325329734L;
	private List<GiftInfo> gifts;
	private GameInfo game;

	public GameInfo getGame() {
		return game;
	}

	public List<GiftInfo> getGifts() {
		return gifts;
	}

	public void setGame(GameInfo game) {
		this.game = game;
	}

	public void setGifts(List<GiftInfo> gifts) {
		this.gifts = gifts;
	}

}
