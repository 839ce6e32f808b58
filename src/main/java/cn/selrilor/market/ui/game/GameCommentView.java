/*
 * Builds and drives the comment tab of a game detail screen. The constructor creates a FrameLayout
 * that holds a load-more scroll view and a status view, sets a page size of 15 and shows the
 * loading state. bindGameInfo stores the game id, shows the post count and requests the first
 * page; scrolling to the end advances the shared Pager and requests the next page, and responses
 * go to GameCommentListCallback. updateScoreStatistics fills the header with a breakdown per star
 * and the average grade, and showComments adds rows made by CommentItemCreator.
 */
package cn.selrilor.market.ui.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selrilor.common.view.refresh.RefreshHelper;
import cn.selrilor.common.view.scroll.LoadMoreScrollView;
import cn.selrilor.market.R;
import cn.selrilor.market.model.GameComment;
import cn.selrilor.market.model.GameCommentScore;
import cn.selrilor.market.model.GameInfo;
import cn.selrilor.market.proxy.request.BaseRequest;
import cn.selrilor.market.proxy.response.GameCommentListResponse;
import cn.selrilor.market.util.GridFiller;
import cn.selrilor.market.util.Pager;
import cn.selrilor.market.view.CommentGradeHolder;
import cn.selrilor.market.view.ShowStatusView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GameCommentView {
	/**
	 * Parameter name and value that are sent only with the first-page request.
	 */
	public final String modKey = "mod";
	public final String rankKey = "rank";
	private FrameLayout rootLayout;
	LoadMoreScrollView listView;
	RefreshHelper refreshHelper;
	LinearLayout contentLayout;
	LinearLayout statisticsLayout;
	private TextView gradeText;
	private TextView commentCountText;

	Context context;
	LayoutInflater inflater;

	Pager pager;
	private long gameId;

	public GameCommentView(Context context, LayoutInflater inflater) {
		this.context = context;
		this.inflater = inflater;
		pager = new Pager();
		pager.setPageSize(15);
		initViews();
	}

	/**
	 * Counts are grouped by star from 1 to 5, and each star's share of all counted comments
	 * becomes a whole percentage. The average grade stays on the 10-point scale with one decimal.
	 * Example: entries (score 10, count 3), (9, 1) and (6, 2) give star 5 four comments and star 3
	 * two, so 67% and 33%, and the grade is 51 / 60 * 10 = 8.5. Entries with score 0 are left out
	 * of every total.
	 */
	final void updateScoreStatistics(List<GameCommentScore> totalList) {
		Map<Integer, Integer> totalMap = new HashMap<Integer, Integer>();
		float realGrade = 0f;

		// A null or empty list leaves the map empty and the grade at 0, so every star row shows 0.
		if (totalList != null && totalList.size() > 0) {
			Map<Integer, Integer> scoreTotalMap = new HashMap<Integer, Integer>();
			HashMap<Integer, Integer> countTotalMap = new HashMap<Integer, Integer>();
			int allComments = 0;
			int allScore = 0;
			int size = totalList.size();
			for (int i = 0; i < size; i++) {
				GameCommentScore score = totalList.get(i);
				if (score.getScore() != 0) {
					// scores are out of 10, grouped into 5 star grades (rounded up)
					int grade = score.getScore() / 2;
					if (score.getScore() % 2 > 0) {
						grade = grade + 1;
					}
					if(scoreTotalMap.containsKey(grade)){
						scoreTotalMap.put(grade, scoreTotalMap.get(grade)+score.getScore());
						countTotalMap.put(grade, countTotalMap.get(grade)+score.getCount());
					}else{
						scoreTotalMap.put(grade, score.getScore());
						countTotalMap.put(grade, score.getCount());
					}
					allComments = allComments+score.getCount();
					allScore = allScore+score.getScore()*score.getCount();
				}
			}
			
			for(Integer key : countTotalMap.keySet()){
				// Each star is rounded on its own, so the shares need not add up to 100.
				float value = (float)(countTotalMap.get(key)*100)/allComments;
				// The float goes through its string form so BigDecimal rounds that printed value
				// half up to a whole number, e.g. 66.666664 becomes 67.
				BigDecimal   b   =   new   BigDecimal(value+"");   
                value   =   b.setScale(0,   BigDecimal.ROUND_HALF_UP).toBigInteger().intValue(); 
				totalMap.put(key, (int)value); 
			}
			scoreTotalMap.clear();
			countTotalMap.clear();
			// When every counted entry has count 0, both totals are 0, and this check avoids a 0/0
			// grade.
			if (allScore != 0) {
				realGrade = allScore / (10.0f * allComments) * 10f;
			}
			// US symbols keep the decimal separator a '.', which Float.parseFloat needs. The round
			// trip cuts the grade to one decimal, e.g. 8.4666 becomes 8.5.
			DecimalFormat myformat = new DecimalFormat("#0.#", new DecimalFormatSymbols(Locale.US));
			realGrade = Float.parseFloat(myformat.format(realGrade));
		}

		// Rows are added from 5 stars down to 1, so the highest grade is on top.
		for (int i = 5; i >= 1; i--) {
			CommentGradeHolder cgh = new CommentGradeHolder(context);
			if (totalMap.containsKey(i)) {
				cgh.setGrade(i, totalMap.get(i));
			} else {
				cgh.setGrade(i, 0);
			}
			statisticsLayout.addView(cgh.getRootView());
		}
		gradeText.setText(realGrade + "");
	}

	private void initViews() {
		rootLayout = new FrameLayout(context);
		rootLayout.setBackgroundColor(context.getResources().getColor(R.color.background));

		ShowStatusView statusView = new ShowStatusView(context);
		listView = new LoadMoreScrollView(context);
		refreshHelper = new RefreshHelper(listView, statusView);

		// The status view is added after the list, so the FrameLayout draws it on top.
		rootLayout.addView(listView);
		rootLayout.addView(statusView);

		// The ll_statistics, tv_grade and tv_comment_count lookups go through listView, so they
		// come after the head layout is set on it.
		listView.setHeadLayout(R.layout.game_details_comment_head);
		listView.setOnScrollLoadListener(new GameCommentScrollListener(this));

		statisticsLayout = (LinearLayout) listView.findViewById(R.id.ll_statistics);

		setLayoutMargins();

		contentLayout = listView.getContentLayout();
		initHeaderTexts();
		refreshHelper.showLoading();
	}

	/**
	 * Gives the scroll view's inner layout full width, content height and a bottom margin of the
	 * px110_dip dimension.
	 */
	private void setLayoutMargins() {
		LinearLayout llayout = listView.getLlayout();

		int bottom = context.getResources().getDimensionPixelSize(R.dimen.px110_dip);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 0, 0, bottom);

		llayout.setLayoutParams(layoutParams);
	}

	private void initHeaderTexts() {
		gradeText = (TextView) listView.findViewById(R.id.tv_grade);
		commentCountText = (TextView) listView.findViewById(R.id.tv_comment_count);
		gradeText.setText("0.0");
		// The header shows 0 comments until bindGameInfo supplies the post count.
		commentCountText.setText(String.format(context.getResources().getString(R.string.comment_count), "0"));
	}

	public View getRootLayout() {
		return rootLayout;
	}

	/**
	 * Must run before any request, because requestComments sends gameId, which stays 0 until it is
	 * set here.
	 */
	public void bindGameInfo(GameInfo gameInfo) {
		gameId = gameInfo.getGid();
		commentCountText.setText(String.format(context.getResources().getString(R.string.comment_count),
				gameInfo.getPostcount() + ""));
		reloadComments();
	}

	public void showComments(List<GameComment> items) {
		// Every call passes false as the refresh flag, whereas GameGiftView passes true for its
		// first page.
		GridFiller.fillGrid(context, items, contentLayout, 1, R.drawable.bg_list_divider, 1, false,
				new CommentItemCreator(this));
	}

	public void reloadComments() {
		// Resetting the pager first makes requestComments send page 1 together with the mod
		// parameter.
		pager.resetPage();
		requestComments();
	}

	public void requestComments() {
		BaseRequest<GameCommentListResponse> request = new BaseRequest<GameCommentListResponse>(context,
				GameCommentListResponse.class, "00010");
		request.addParam("gid", gameId + "");
		request.addParam("page", pager.getPage() + "");
		request.addParam("pagesize", pager.getPageSize() + "");
		if (pager.getPage() == 1) {
			request.addParam(modKey, rankKey);
		}
		request.setListener(new GameCommentListCallback(this));
		request.execute();
	}

	public LoadMoreScrollView getListView() {
		return listView;
	}
}
