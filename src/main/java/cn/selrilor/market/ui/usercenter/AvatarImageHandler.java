/*
 * Shows the user's avatar for AvatarPicker. showAvatar posts message 1 carrying the avatar path.
 * handleMessage resets the ImageView to the default image, resolves the path against the
 * configured host, loads it with memory and disk caching, then closes the picker's loading dialog.
 */
package cn.selrilor.market.ui.usercenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.selrilor.common.image.loader.ImageOptions;
import cn.selrilor.common.image.loader.ImageOptionsBuilder;
import cn.selrilor.common.image.loader.RemoteImageLoader;
import cn.selrilor.market.R;
import cn.selrilor.market.store.GlobalDataStore;

/**
 * 显示头像
 */
class AvatarImageHandler extends Handler {

    final AvatarPicker picker;

    AvatarImageHandler(AvatarPicker avatarpicker) {
        super();
        picker = avatarpicker;
    }

    private String avatarUrl;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The default image shows first and stays if the path is empty or the init config
                // is missing.
                picker.avatarView.setImageResource(R.drawable.default_img);
                avatarUrl = (String) msg.obj;

                if (!TextUtils.isEmpty(avatarUrl)) {
                    GlobalDataStore globalDataStore = GlobalDataStore.getInstance();
                    if (!globalDataStore.isConfigMissing()
                            && !globalDataStore.getInitConfig().isNullToConfig()) {
                        if (!avatarUrl.startsWith("http://")) {
                            avatarUrl = globalDataStore.getInitConfig().getConfig().getBbshost() + avatarUrl;
                        }
                        ImageOptions options = new ImageOptionsBuilder()
                                .cacheInMemory(true)
                                .cacheOnDisk(true)
                                .build();
                        RemoteImageLoader.getInstance().display(avatarUrl, picker.avatarView, options);
                    }
                }
                // Runs whether or not an image was loaded, which ends the dialog opened for the
                // upload.
                picker.hideLoadingDialog();
                break;
        }
    }

}
