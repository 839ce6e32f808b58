/*
 * Wraps a GenericArrayAdapter whose items carry a section name and a game, and presents them as a
 * game list with pinned section headers. Counts, items, ids and observer registration go straight
 * to the source. The constructor registers a SectionRefreshObserver, so each change the source
 * reports to its observers reruns refreshSections. That method counts runs of equal section names,
 * fills the name and count arrays, and wraps them in an ArraySectionIndexer, which the section
 * queries and header logic read. getView also binds download buttons to a
 * DownloadButtonController, whose messages come back through the handler.
 */
package cn.selrilor.market.ui.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RatingBar;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.selrilor.common.image.loader.ImageLoader;
import cn.selrilor.common.model.DownloadTag;
import cn.selrilor.common.util.CountFormatter;
import cn.selrilor.common.view.ProcessButton;
import cn.selrilor.market.R;
import cn.selrilor.market.helper.CouponIconHelper;
import cn.selrilor.market.helper.GameMarkBinder;
import cn.selrilor.market.model.Coupons;
import cn.selrilor.market.model.GameInfo;
import cn.selrilor.market.util.DownloadButtonController;
import cn.selrilor.market.view.stickylistheaders.ArraySectionIndexer;
import cn.selrilor.market.view.stickylistheaders.GenericArrayAdapter;
import cn.selrilor.market.view.stickylistheaders.PinnedHeaderAdapter;
import cn.selrilor.market.view.stickylistheaders.PinnedHeaderListView;
import cn.selrilor.market.view.stickylistheaders.SectionItem;

import java.util.HashMap;
import java.util.Map;

/**
 * Game list adapter with pinned section headers.
 */
public class StickyGameListAdapter extends BaseAdapter implements Handler.Callback,
		View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, ListAdapter,
		SectionIndexer, PinnedHeaderAdapter {

	/** section count. */
	private int sectionTotal = 0;

	/** section position count */
	private int[] sectionCounts;
	/**
	 * Name of each section in list order; a name repeats if its items are not contiguous.
	 */
	private String[] sectionNames;

	/**
	 * Rebuilt by refreshSections from the two arrays; it is null only before the first refresh,
	 * which the null checks in the section queries cover.
	 */
	private SectionIndexer indexer;
	/** adapter's source data. */
	private final GenericArrayAdapter<GameInfo> source;

	/** number of view type */
	private int viewTypeTotal;

	/** item click listener */
	private AdapterView.OnItemClickListener itemClickListener;

	/**
	 * Observer used to cause the enclosing class to refresh the section counts
	 * whenever the data set changes.
	 */
	private final DataSetObserver observer = new SectionRefreshObserver(this);

	/** Context of parent */
	Context context;
	
	/** Provide views of items. */
	protected final LayoutInflater inflater;

	/** View cache for Pinned headers */
	private final Map<String, View> headerViews = new HashMap<String, View>();
	
	/** Download button manager. */
	private DownloadButtonController downloadManager;

	/** Passes download messages to {@link #handleMessage(Message)}. */
	protected Handler handler = new Handler(this);

	/** 
	 * Constructor.
	 * 
	 * @param context
	 * @param inflater
	 * @param source
	 */
	public StickyGameListAdapter(Context context, LayoutInflater inflater,
			GenericArrayAdapter source) {
		// source must be set first, because registering the observer and refreshSections both read
		// it; the handler field is already built when the controller receives it.
		this.source = source;
		this.context = context;
		this.inflater = inflater;
		this.source.registerDataSetObserver(observer);
		refreshSections();
		downloadManager = new DownloadButtonController(this.context, handler);
		

	}

	/**
	 * Always overwrite this method if you need to take control over the source
	 * position for an adapter position.
	 */
	protected Integer toSourcePosition(int position) {
		// Identity by default. getItem, getItemId, getItemViewType, isEnabled and onItemClick pass
		// positions through it, while getView and the section queries use the adapter position as
		// is.
		return position;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return source.areAllItemsEnabled();
	}

	/**
	 * Shows the section title of the given position on the pinned header.
	 */
	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		// Needs a built indexer; alpha is ignored, and only the section title changes.
		int sec = getSectionForPosition(position);
		String headerStr = (String) indexer.getSections()[sec];

		// set header text as section name
		((TextView) header.findViewById(R.id.tv_header_text))
				.setText(headerStr);
	}

	@Override
	public int getHeaderState(int position) {
		// Example: with sections of 2 and 1 rows, position 1 is followed by section 1 at position
		// 2, so it gets state 2, while position 0 gets 1.
		int state = 0;
		if (indexer != null && position >= 0) {
			int nextSectionPosition = getPositionForSection(getSectionForPosition(position) + 1);
			// 2: last item of its section, 1: any other item
			state = nextSectionPosition != -1 && position == nextSectionPosition - 1 ? 2 : 1;
		}
		return state;
	}

	@Override
	public synchronized int getCount() {
		return source.getCount();
	}

	@Override
	public synchronized Object getItem(int position) {
		int realPos = toSourcePosition(position).intValue();
		return source.getItem(realPos);
	}

	@Override
	public long getItemId(int position) {
		return source.getItemId(toSourcePosition(position).intValue());
	}

	@Override
	public int getItemViewType(int position) {
		return source.getItemViewType(toSourcePosition(position));
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		return indexer == null ? -1 : indexer.getPositionForSection(sectionIndex);
	}

	@Override
	public int getSectionForPosition(int position) {
		return indexer == null ? -1 : indexer.getSectionForPosition(position);
	}

	@Override
	public Object[] getSections() {
		return indexer == null ? new String[] { "" } : indexer.getSections();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecommendItemHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.necessary_list_item, null,
					false);
			holder = createHolder(convertView);
		} else {
			holder = (RecommendItemHolder) convertView.getTag();
		}

		// Indexes source.items by adapter position directly; a null entry leaves the recycled view
		// showing whatever it last held.
		SectionItem sectionItem = source.items[position];
		if (sectionItem != null) {
			// set game category title
			holder.sloganView.setText(sectionItem.sectionName);

			// 判断是不是游戏分类小的section
			if (getPositionForSection(getSectionForPosition(position)) == position) {
				// Only the first row of a section shows the title: with sections of 2 and 1 rows,
				// positions 0 and 2 show it and position 1 hides it.
				holder.dividerTop.setVisibility(View.VISIBLE);
				holder.sloganView.setVisibility(View.VISIBLE);
			} else {
				holder.dividerTop.setVisibility(View.GONE);
				holder.sloganView.setVisibility(View.GONE);
			}

			GameInfo gameInfo = (GameInfo) sectionItem.data;
			holder.subtitleView.setText(gameInfo.getGamename());
			ImageLoader.getInstance().displayImage(gameInfo.getIcon(), holder.iconImage);

			// 评论分数处理
			if (gameInfo.getScore() % 2 == 0) {
				// Halves the score onto the star scale; for an integer score, 8 gives 4 stars and
				// 7 gives 3 + 0.5 = 3.5, since integer division drops the half.
				holder.ratingBar.setRating((float) (gameInfo.getScore() / 2));
			} else {
				holder.ratingBar.setRating((float) (gameInfo.getScore() / 2 + 0.5));
			}
			holder.actionButton.setOnClickListener(this);
			// State and binding are refreshed on every bind, because a recycled row's button was
			// last bound to another game.
			downloadManager.updateButtonState(holder.actionButton, gameInfo);
			downloadManager.bindDownload(holder.actionButton, gameInfo);

			holder.infoView.setText(Formatter.formatShortFileSize(context, gameInfo.getSize()) + "  "
					+ String.format(context.getString(R.string.game_download_count), CountFormatter.formatCount(gameInfo.getDownload())));
			holder.summaryView.setText(gameInfo.getGuanggaoyu());

			// 创建一个DownloadTag
			if (holder.actionButton.getTag() != null && holder.actionButton.getTag() instanceof DownloadTag) {
				// A recycled button reuses its DownloadTag, reinitialised with this row's game and
				// icon, in place of a new allocation.
				DownloadTag t = (DownloadTag) holder.actionButton.getTag();
				t.init(gameInfo, holder.iconImage);
				holder.actionButton.setTag(t);
			} else {
				DownloadTag t = new DownloadTag(gameInfo, holder.iconImage);
				holder.actionButton.setTag(t);
			}

			Coupons coupons = gameInfo.getCoupons();
			if (coupons == null) {
				// Rows without coupons hide the badge explicitly, since a recycled row may still
				// show a previous game's badge.
				holder.badgeImage.setVisibility(View.GONE);
			} else {
				holder.badgeImage.setVisibility(View.VISIBLE);
				CouponIconHelper.setCouponIcon(holder.badgeImage, coupons);
			}

			if (gameInfo.isHasGift()) {
				holder.thumbImage.setVisibility(View.VISIBLE);
			} else {
				holder.thumbImage.setVisibility(View.GONE);
			}

			// A new listener per bind ties the click to this row's current game rather than the
			// game the recycled view showed before.
			holder.dividerBottom.setOnClickListener(new GameClickListener(this, gameInfo));

			// set mark labels
			GameMarkBinder.bindMarks(context, holder.labelLayout, gameInfo);

		}

		return convertView;

	}

	@Override
	public int getViewTypeCount() {
		// plus section type
		return viewTypeTotal;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Only messages with this what code reach the download controller; returning true marks
		// every message as handled.
		if (msg.what == 152595) {
			downloadManager.handleMessage(msg);
		}
		return true;
	}

	@Override
	public boolean hasStableIds() {
		return source.hasStableIds();
	}

	@Override
	public boolean isEmpty() {
		return source.isEmpty();
	}

	@Override
	public boolean isEnabled(int position) {
		return source.isEnabled(toSourcePosition(position));
	}

	@Override
	public void notifyDataSetChanged() {
		if (source != null) {
			// Observers are registered on the source, so notifying it reaches both any view
			// observing this adapter and SectionRefreshObserver, which rebuilds the sections.
			source.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View view) {

		if (view instanceof ProcessButton) {
			downloadManager.onClick((ProcessButton) view);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (itemClickListener != null) {
			itemClickListener.onItemClick(parent, view, toSourcePosition(position).intValue(), id);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		// Keep the pinned header in sync with the first visible item.
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		source.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		source.unregisterDataSetObserver(observer);
	}

	public void releaseDownloads() {
		if (downloadManager != null) {
			downloadManager.clearListeners();
		}
	}

	/**
	 * lookup the views for later populating.
	 * @param view 
	 * 
	 * @return the holder, also set as the view's tag
	 */
	private RecommendItemHolder createHolder(View view) {
		RecommendItemHolder holder = new RecommendItemHolder(this);
		holder.iconImage = (ImageView) view.findViewById(R.id.iv_game_icon);
		holder.actionButton = (ProcessButton) view.findViewById(R.id.btn_download);
		holder.subtitleView = (TextView) view.findViewById(R.id.tv_game_name);
		holder.ratingBar = (RatingBar) view.findViewById(R.id.rv_game_grade);
		holder.titleView = (TextView) view.findViewById(R.id.tv_ranking);
		holder.infoView = (TextView) view.findViewById(R.id.tv_game_info);
		holder.summaryView = (TextView) view.findViewById(R.id.tv_slogan);
		holder.badgeImage = (ImageView) view.findViewById(R.id.iv_mark);
		holder.sloganView = (TextView) view.findViewById(R.id.tv_header);
		holder.dividerTop = view.findViewById(R.id.rl_header_parent);
		holder.dividerBottom = view.findViewById(R.id.game_list);
		holder.thumbImage = (ImageView) view.findViewById(R.id.iv_gift);
		holder.labelLayout = (LinearLayout) view.findViewById(R.id.ll_mark_label);
		
		// Storing the holder as the tag is what lets getView's recycled branch get it back with
		// getTag.
		view.setTag(holder);
		return holder;
	}
	
	private boolean equalStrings(String lhs, String rhs) {
		// Null-safe comparison, so adjacent items with null section names fall into one section.
		return lhs == null ? rhs == null : lhs.equals(rhs);
	}
	
	/**
	 * Compute sections structure.
	 */
	private void computeSections() {
		// Sized from the sectionTotal that refreshSections just counted; both loops split on the
		// same rule, and changing one without the other overflows or under-fills these arrays.
		sectionNames = new String[sectionTotal];
		sectionCounts = new int[sectionTotal];

		String currentName = null;
		int currentPos = 0;
		int currentSection = 0;

		int total = source.getCount();
		for (int i = 0; i < total; i++) {
			currentPos++;
			final SectionItem item = source.items[i];
			String name = item.sectionName;
			// Example: names A, A, B give sectionNames [A, B]; at i = 2 the new name writes count
			// 2 for A and restarts currentPos at 1, and the last-item check writes 1 for B.
			if (i == 0 || !equalStrings(currentName, name)) {
				sectionNames[currentSection] = name;
				if (currentSection == 0)
					sectionCounts[currentSection] = 1;
				else if (currentSection != 0)
					sectionCounts[currentSection - 1] = currentPos - 1;
				if (i > 0)
					currentPos = 1;
				currentSection++;
				currentName = name;
			}
			// The final section only ends at the last item, so its count is written here; a single
			// item gives counts [1].
			if (i == total - 1) {
				sectionCounts[currentSection - 1] = currentPos;
			}
		}
	}

	/**
	 * Rebuild the sections structure.
	 */
	final synchronized void refreshSections() {
		String lastName = null;
		sectionTotal = 0;
		// One type more than the source reports, returned by getViewTypeCount.
		viewTypeTotal = 1 + source.getViewTypeCount();
		for (int i = 0, total = source.getCount(); i < total; i++) {
			// Counts runs of equal names, not distinct names: A, B, A makes three sections.
			SectionItem item = source.getItem(i);
			String name = item.sectionName;
			if (i == 0 || !equalStrings(lastName, name)) {
				lastName = name;
				sectionTotal++;
			}
		}
		computeSections();
		// A new indexer replaces the old one after each refresh, so later section queries see the
		// latest counts.
		indexer = new ArraySectionIndexer(sectionNames, sectionCounts);
	}

}
