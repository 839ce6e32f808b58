/*
 * Keeps StickyGameListAdapter's section names, counts and indexer current by calling
 * refreshSections whenever the source data changes or is invalidated.
 */
package cn.selrilor.market.ui.adapters;

import android.database.DataSetObserver;

/**
 * To deal with section refresh.
 */
class SectionRefreshObserver extends DataSetObserver {

	final StickyGameListAdapter adapter;

	SectionRefreshObserver(StickyGameListAdapter adp) {
		this.adapter = adp;
	}

	@Override
	public void onChanged() {
		super.onChanged();
		adapter.refreshSections();
	}

	@Override
	public void onInvalidated() {
		super.onInvalidated();
		adapter.refreshSections();
	}
}
