/*
 * Alias entry point whose getInstance returns the shared ImageLoader singleton.
 */
package cn.selrilor.common.image.loader;

/**
 * 图片显示入口，与 {@link ImageLoader} 同一实例
 */
public class ImageDisplayer {

	public static ImageLoader getInstance() {
		return ImageLoader.getInstance();
	}
}
