/*
 * Builds a detached grade row from a layout and keeps its star bar, progress bar and percent
 * label. The constructor inflates the row at once; callers add getRootView() to a parent and then
 * pass numbers in through setGrade.
 */
package cn.selrilor.market.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.selrilor.market.R;

public class CommentGradeHolder {

	/**
	 * 上下文
	 */
	private Context context;

	/**
	 * 根视图
	 */
	private View rootView;

	/**
	 * RatingBar
	 */
	private RatingBar ratingBar;

	/**
	 * ProgressBar
	 */
	private ProgressBar progressBar;

	/**
	 * TextView
	 */
	private TextView percentText;

	/**
	 * 加载器
	 */
	private LayoutInflater inflater;

	public CommentGradeHolder(Context context) {

		this.context = context;

		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		initViews();
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {

		// With a null root, the layout's own layout_ parameters are not applied, so the parent
		// that adds getRootView() decides the row's size.
		rootView = inflater.inflate(R.layout.game_details_comment_grade_layout,
				null, false);

		ratingBar = (RatingBar) rootView.findViewById(R.id.rb_grade);

		progressBar = (ProgressBar) rootView.findViewById(R.id.pgb_progress);

		percentText = (TextView) rootView.findViewById(R.id.tv_percent);
	}

	/**
	 * 获得根视图
	 * 
	 * @return rootView:根视图
	 */
	public View getRootView() {

		return rootView;
	}

	/**
	 * 设置ratingBar/progressBar
	 * 
	 * @param grade
	 *            ：RatingBar的星数
	 * @param percent
	 *            ：ProgressBar的进度百分比
	 */
	public void setGrade(int grade, int percent) {

		// grade sets how many stars the bar has. For example, percent 75 sets progress 75 and the
		// label text "75%".
		ratingBar.setNumStars(grade);

		progressBar.setProgress(percent);

		percentText.setText(new StringBuilder(String.valueOf(percent)).append("%").toString());
	}
}
