/*
 * Another alias for the ImageLoader singleton with no behaviour of its own.
 */
package cn.selrilor.common.image.loader;

/**
 * 网络图片加载入口，与 {@link ImageLoader} 同一实例
 */
public class RemoteImageLoader {

	public static ImageLoader getInstance() {
		return ImageLoader.getInstance();
	}
}
