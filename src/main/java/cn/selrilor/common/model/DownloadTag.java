/*
 * Pairs a GameInfo with an ImageView so both travel as one object; init swaps both references, so
 * one instance can be reused for another pair.
 */
package cn.selrilor.common.model;

import android.widget.ImageView;

import cn.selrilor.market.model.GameInfo;

public class DownloadTag {
	GameInfo info;

	ImageView imageView;

	public DownloadTag(GameInfo info, ImageView imageView) {
		this.info = info;
		this.imageView = imageView;
	}

	public ImageView getImageView() {
		return imageView;
	}

	public GameInfo getInfo() {
		return info;
	}

	public void init(GameInfo info, ImageView imageView) {
		this.info = info;
		this.imageView = imageView;
	}

}
