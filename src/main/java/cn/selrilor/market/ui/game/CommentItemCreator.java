/*
 * Builds one row of a game's comment list. GameCommentView hands this factory to GridFiller, which
 * calls createView for each comment and adds the returned view. Each row is inflated from the
 * owner's inflater and filled from the comment with a name, a date, the text, a star rating and a
 * device line.
 */
package cn.selrilor.market.ui.game;

import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.selrilor.common.util.TimeFormatter;
import cn.selrilor.market.R;
import cn.selrilor.market.model.GameComment;
import cn.selrilor.market.util.ItemViewFactory;

class CommentItemCreator implements ItemViewFactory<GameComment> {
	final GameCommentView owner;

	CommentItemCreator(GameCommentView owner) {
		this.owner = owner;
	}

	@Override
	public View createView(int position, GameComment comment) {
		// Inflated with no parent, because the caller attaches the row.
		View view = owner.inflater.inflate(R.layout.game_comment_reply_item, null);
		TextView nameView = (TextView) view.findViewById(R.id.tv_user_name);
		TextView timeView = (TextView) view.findViewById(R.id.tv_time);
		TextView commentView = (TextView) view.findViewById(R.id.tv_comment);
		TextView tvMobile = (TextView) view.findViewById(R.id.tv_mobile_type);
		RatingBar ratingBar = (RatingBar)view.findViewById(R.id.rv_game_grade);

		String name = comment.getNic();
		// A null or empty nickname falls back to the tourist string resource.
		if (TextUtils.isEmpty(name))
			name = owner.context.getString(R.string.tourist);

		// A score of 0 hides the rating bar. Otherwise the bar shows half the score, so 8 gives 4
		// stars, and odd scores take the branch that adds 0.5.
		if(comment.getScore() != 0){
	        if(comment.getScore()%2 == 0){
	        	ratingBar.setRating(comment.getScore()/2);
	        }else{
	        	ratingBar.setRating((float)(comment.getScore()/2+0.5));
	        }
		}else{
			ratingBar.setVisibility(View.GONE);
		}
		
		nameView.setText(name);
		timeView.setText(TimeFormatter.formatTime(comment.getPosttime(), "yyyy-MM-dd"));
		commentView.setText(comment.getContent());
		String mobile = comment.getSbname() + " " + comment.getSjxh();
		// The trim check hides the device line when both parts are empty and only the joining
		// space is left.
		if (!TextUtils.isEmpty(mobile.trim())) {
			tvMobile.setText(String.format(owner.context.getString(R.string.from_label), mobile));
		} else {
			tvMobile.setVisibility(View.GONE);
		}
		return view;
	}
}
