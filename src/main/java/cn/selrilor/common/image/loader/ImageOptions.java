/*
 * Immutable holder for a built library option set. Its constructor and getter are package-private,
 * so only this package creates it and unwraps it for display.
 */
package cn.selrilor.common.image.loader;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片显示选项，由 {@link ImageOptionsBuilder} 生成
 */
public class ImageOptions {

	private final DisplayImageOptions options;

	ImageOptions(DisplayImageOptions options) {
		this.options = options;
	}

	DisplayImageOptions getOptions() {
		return options;
	}
}
