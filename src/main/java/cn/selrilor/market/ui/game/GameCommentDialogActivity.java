/*
 * A dialog-style activity where the user writes a comment on a game and, on a first comment, also
 * gives a star rating. onCreate reads the game id, closes when it is missing, and shows or hides
 * the rating according to the "firstComment" extra. The submit and cancel buttons both route
 * through submit. submitComment checks the text, builds the parameters and posts them with request
 * id "00009", and GameCommentCallback receives the reply. The overridden finish hides the soft
 * keyboard before closing.
 */
package cn.selrilor.market.ui.game;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.selrilor.common.util.Logger;
import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.market.R;
import cn.selrilor.market.helper.UserManager;
import cn.selrilor.market.model.User;
import cn.selrilor.market.proxy.request.BaseRequest;
import cn.selrilor.market.proxy.response.BaseResponse;

import java.util.HashMap;

public class GameCommentDialogActivity extends Activity
    implements RatingBar.OnRatingBarChangeListener
{
  private long gameId;
  private EditText commentInput;
  private RatingBar ratingBar;
  private TextView gradeLabel;
  private String[] labels;
  Button submitButton;
  /**
   * Set only in onCreate. It decides whether submitComment sends the rating or 0.
   */
  private boolean firstComment = false;// 是否第一次评论

  private void showRating()
  {
    ratingBar.setVisibility(View.VISIBLE);
    gradeLabel.setVisibility(View.VISIBLE);
  }

  /**
   * 发送评论给服务器
   * 
   * @param parameters
   */
  private void postComment(HashMap<String, String> parameters)
  {
    BaseRequest request = new BaseRequest<BaseResponse>(
        GameCommentDialogActivity.this, BaseResponse.class,
        "00009", parameters);
    request.setListener(new GameCommentCallback(this, this));
    request.execute();
  }

  /**
   * Event coordinates are relative to the window. A press counts as outside only beyond the window
   * bounds widened by the touch slop on every side. Example: with slop 16 and a decor view 600
   * wide, x = -20 or x = 620 is outside, while x = -10 is not.
   */
  private boolean isTouchOutside(Activity ac, MotionEvent event)
  {
    int x = (int) event.getX();
    int y = (int) event.getY();
    int slop = ViewConfiguration.get(ac).getScaledWindowTouchSlop();
    View decorView = ac.getWindow().getDecorView();
    if (x < -slop
        || y < -slop
        || x > (decorView.getWidth() + slop)
        || y > (decorView.getHeight() + slop))
    {
      return true;
    }
    return false;
  }

  private void submitComment()
  {
    String content = commentInput.getText().toString();
    // The trim is used only for the emptiness check. The untrimmed text is what gets sent.
    if (TextUtils.isEmpty(content.trim()))
    {
      ToastUtils.showToastById(this, R.string.comment_no_emtpy);
    } else
    {
      // The button is disabled before posting, so further taps do nothing until something enables
      // it again.
      submitButton.setEnabled(false);
      int score = 0;// 评分
      // 只有第一次评论才计算评分
      if (firstComment)
      {
        // The rating is doubled before the cast, so half stars are kept: 3.5 stars sends 7 and 5
        // stars sends 10. A later comment always sends 0.
        score = (int) (ratingBar.getRating() * 2);
      }
      HashMap<String, String> requestParameters = new HashMap<String, String>();
      // uid and token are added only for a valid user. Otherwise the comment goes out with gid,
      // content and score alone.
      User user = UserManager.getInstance().getUser();
      if (UserManager.isValidUser(user))
      {
        requestParameters.put("uid", user.getUid());
        requestParameters.put("token", user.getToken());
      }
      requestParameters.put("gid", gameId + "");
      requestParameters.put("content", content);
      requestParameters.put("score", score + "");
      postComment(requestParameters);
    }
  }

  private void initViews()
  {
    commentInput = (EditText) findViewById(R.id.et_comment);
    ratingBar = (RatingBar) findViewById(R.id.rb_grade);
    ratingBar.setOnRatingBarChangeListener(this);
    labels = getResources().getStringArray(R.array.comment_label);
    gradeLabel = (TextView) findViewById(R.id.tv_grade_label);
    // The bar starts at five stars, the top of the label ranges in onRatingChanged.
    ratingBar.setRating(5);
    submitButton = (Button) findViewById(R.id.btn_submit);
  }

  private void hideRating()
  {
    ratingBar.setVisibility(View.GONE);
    // The bar becomes GONE but the label only INVISIBLE, so the label still takes its space in the
    // layout.
    gradeLabel.setVisibility(View.INVISIBLE);
  }

  /**
   * Sets the window attributes' width to the screen width minus personal_margin_left_right. For
   * example, a 1080-pixel screen with a 60-pixel margin gives 1020.
   */
  private void adjustDialogWidth()
  {
    WindowManager.LayoutParams params = getWindow().getAttributes();
    DisplayMetrics dm = new DisplayMetrics();
    ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getMetrics(
        dm);
    Rect rect = new Rect();
    View view = getWindow().getDecorView();
    view.getWindowVisibleDisplayFrame(rect);
    params.width = dm.widthPixels
        - (int) getResources().getDimension(R.dimen.personal_margin_left_right);
  }

  @Override
  public void finish()
  {
    // Hiding the keyboard here covers every close that goes through this method: cancel, a missing
    // game id, and any other caller.
    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    if (imm != null && commentInput != null)
    {
      // 隐藏输入法
      boolean result = imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
      Logger.logInfo("hide input " + result);
    }
    super.finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    gameId = getIntent().getLongExtra("gameId", 0);
    // 0 is both the default of getLongExtra and an invalid id, so a missing extra and an explicit
    // 0 are treated alike.
    if (gameId <= 0)
    {
      ToastUtils.showToast(this, getString(R.string.init_error));
      finish();
    }
    setContentView(R.layout.game_comment_dialog_layout);
    initViews();
    if (getIntent().hasExtra("firstComment")
        && getIntent().getBooleanExtra("firstComment", false))
    {
      showRating();
      firstComment = true;
    } else
    {
      hideRating();
    }
    adjustDialogWidth();
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
  }

  @Override
  public void onRatingChanged(RatingBar ratingBar, float rating,
      boolean fromUser)
  {
    // A zero rating is pushed back up to one star, so the lowest score that can be sent is 2. Each
    // label covers a whole-star range: up to 1 gives labels[0], above 1 up to 2 gives labels[1],
    // and so on. So 3.5 stars shows labels[3]. The comment_label array needs at least five
    // entries.
    if (rating == 0)
    {
      ratingBar.setRating(1);
      gradeLabel.setText(labels[0]);
    } else if (rating <= 1)
    {
      gradeLabel.setText(labels[0]);
    } else if (rating <= 2)
    {
      gradeLabel.setText(labels[1]);
    } else if (rating <= 3)
    {
      gradeLabel.setText(labels[2]);
    } else if (rating <= 4)
    {
      gradeLabel.setText(labels[3]);
    } else if (rating <= 5)
    {
      gradeLabel.setText(labels[4]);
    }
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState)
  {
    super.onRestoreInstanceState(savedInstanceState);
    // onSaveInstanceState always writes "reload", so any restored instance closes at once. It
    // calls super.finish directly, which skips the keyboard hiding in the overridden finish.
    if (savedInstanceState.containsKey("reload"))
    {
      super.finish();
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    outState.putString("reload", "");
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    if (event.getAction() == MotionEvent.ACTION_DOWN)
    {
      // Returning true skips Activity.onTouchEvent. That is where the platform closes a window on
      // an outside touch when close-on-touch-outside is set.
      if (isTouchOutside(this, event))
      {
        return true;
      }
    }
    return super.onTouchEvent(event);
  }

  /**
   * 提交或取消评论
   * 
   * @param view
   */
  public void submit(View view)
  {
    // Both buttons route here. Any other view id does nothing.
    switch (view.getId())
    {
      case R.id.btn_submit:
        submitComment();
        break;
      case R.id.btn_cancel:
        finish();
        break;
    }
  }
}
