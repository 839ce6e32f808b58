/*
 * Fluent wrapper over the library's option builder: each setter forwards its value and returns
 * this, and build wraps the result in ImageOptions.
 */
package cn.selrilor.common.image.loader;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 构建 {@link ImageOptions}
 */
public class ImageOptionsBuilder {

	/**
	 * There is one library builder per instance, so a later build reflects every setting made so
	 * far.
	 */
	private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

	public ImageOptionsBuilder cacheInMemory(boolean cache) {
		builder.cacheInMemory(cache);
		return this;
	}

	public ImageOptionsBuilder cacheOnDisk(boolean cache) {
		builder.cacheOnDisk(cache);
		return this;
	}

	public ImageOptions build() {
		return new ImageOptions(builder.build());
	}
}
