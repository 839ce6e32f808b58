/*
 * Puts the Universal-Image-Loader singleton behind one app-level singleton. init builds a
 * configuration with memory and disk caching on by default and an unlimited disk cache in the
 * /edgapp/img storage directory. The display, load and cache methods all forward to that one
 * library loader, so ImageDisplayer and RemoteImageLoader see the same caches and settings.
 */
package cn.selrilor.common.image.loader;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

import cn.selrilor.common.core.storage.StorageUtils;

/**
 * 图片加载，交给 Universal-Image-Loader 完成。应用启动时须先调用 {@link #init(Context)}。
 */
public class ImageLoader {

	private static final ImageLoader INSTANCE = new ImageLoader();

	/**
	 * Library loader. It stays unconfigured until init runs, and any other code that uses the
	 * library directly shares it.
	 */
	private final com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader
			.getInstance();

	private ImageLoader() {
	}

	public static ImageLoader getInstance() {
		return INSTANCE;
	}

	/**
	 * 初始化图片加载：内存缓存 + 磁盘缓存（/edgapp/img 目录）
	 */
	public static void init(Context context) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		// internalOnly is false, so this is the external storage root when it is mounted and the
		// app cache directory otherwise.
		File dir = StorageUtils.getStorageDir(context, false, "/edgapp/img");
		// The application context is passed so the configuration does not hold on to an activity.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
				.diskCache(new UnlimitedDiskCache(dir)).defaultDisplayImageOptions(options).build();
		INSTANCE.loader.init(config);
	}

	/**
	 * 磁盘缓存以图片地址为键（文件名由缓存自己生成）
	 */
	public static String generateKey(String url) {
		return url;
	}

	/**
	 * displayImage, both forms of display and loadImage(String, ImageView) without options all
	 * make this same call with the defaults set in init.
	 */
	public void displayImage(String url, ImageView imageView) {
		loader.displayImage(url, imageView);
	}

	public void display(String url, ImageView imageView) {
		loader.displayImage(url, imageView);
	}

	public void display(String url, ImageView imageView, ImageOptions options) {
		// options must not be null; its library option set comes from ImageOptionsBuilder.
		loader.displayImage(url, imageView, options.getOptions());
	}

	public void loadImage(String url, ImageView imageView) {
		loader.displayImage(url, imageView);
	}

	public void loadImage(String url, ImageLoadingListener listener) {
		// Loads without a target view, so the result arrives only through the listener.
		loader.loadImage(url, listener);
	}

	public DiskCache getDiskCache() {
		return loader.getDiskCache();
	}

	/**
	 * 清除内存和磁盘缓存
	 */
	public void clearCache() {
		loader.clearMemoryCache();
		loader.clearDiskCache();
	}

	/**
	 * 磁盘缓存目录中是否有文件
	 */
	public boolean hasCache() {
		File dir = loader.getDiskCache().getDirectory();
		// listFiles returns null when the directory is missing or unreadable, and that counts as
		// no cache.
		File[] files = dir == null ? null : dir.listFiles();
		return files != null && files.length > 0;
	}
}
