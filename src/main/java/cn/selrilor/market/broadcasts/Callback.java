package cn.selrilor.market.broadcasts;

/**
 * 
 * <p>
 * 回调接口,通知 UI刷新
 * </p>
 * 
 *
 */
public interface Callback {
    /**
     * 全部刷新
     */
    public void onChanged();
}
