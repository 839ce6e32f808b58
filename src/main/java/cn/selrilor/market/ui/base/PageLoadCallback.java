package cn.selrilor.market.ui.base;

/**
 * 分页回调函数
 */

public interface PageLoadCallback<G>
{
    /**
     * 开始加载
     * 
     * @param type 状态 FIRST or MORE Static
     */
    void onLoadStart(int type);

    /**
     * 加载成功
     * 
     * @param type 状态 FIRST or MORE Static
     * @param data 实际数据对象
     */
    void onLoadSuccess(int type, G data);

    /**
     * 加载失败
     * 
     * @param type 状态 FIRST or MORE Static
     */
    void onLoadError(int type);
}
