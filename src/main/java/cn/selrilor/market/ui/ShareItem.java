package cn.selrilor.market.ui;

/**
 * One share entry; iconRes -1 and null text mean no icon and no text.
 */
class ShareItem {

	ShareItem(ShareActivity shareActivity) {
		activity = shareActivity;
		iconRes = -1;
		text = null;
	}

	final ShareActivity activity;

	public int iconRes;

	public String text;
}
