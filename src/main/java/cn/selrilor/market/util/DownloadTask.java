/*
 * Mutable holder tying a download callback to its button and game. The controller sets button and
 * gameInfo after construction, and the callback writes the error text into url.
 */
package cn.selrilor.market.util;

import cn.selrilor.common.view.ProcessButton;
import cn.selrilor.market.model.GameInfo;

public class DownloadTask {
    final DownloadButtonController owner;
    ProcessButton button;
    GameInfo gameInfo;
    String url;

    public DownloadTask(DownloadButtonController owner) {
        this.owner = owner;
    }
}
