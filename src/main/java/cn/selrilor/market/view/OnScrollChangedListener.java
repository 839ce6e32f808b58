package cn.selrilor.market.view;

/**
 * Runs on the ScrollHandler's thread once per poll, so the same value can arrive twice in a row.
 */
public interface OnScrollChangedListener {
    /**
     * 回调方法， 返回ScrollView滑动的Y方向距离
     *
     * @param scrollY
     */
    public void onScrolled(int scrollY);
}
