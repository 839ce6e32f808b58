/*
 * Three-step flow for setting security questions. Step one takes a numeric password. Step two
 * takes two questions with answers, each question having a DropView picker. Step three shows the
 * entered pairs for confirmation. The Next button validates the current step and advances the step
 * counter only on success; the back button moves one step back. The step field counts from 1,
 * while showStep takes a 0-based panel index, so step n shows panel n-1. createView builds
 * everything once and caches rootView3.
 */
package cn.selrilor.market.ui;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selrilor.common.ui.base.HucnFragment;
import cn.selrilor.common.util.AppUtils;
import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.common.view.CustomEditText;
import cn.selrilor.common.view.dropview.DropItem;
import cn.selrilor.common.view.dropview.DropView;
import cn.selrilor.market.R;

public class SetMbFragment extends HucnFragment implements View.OnClickListener {
  public static final String CLASS_NAME = SetMbFragment.class.getName();
  private View rootView3;
  private TextView stepPositionText;
  private CustomEditText passwordEdit, answer1Edit, answer2Edit;
  CustomEditText question1Edit, question2Edit;
  private LinearLayout dropOneContainer, dropTwoContainer;
  private View secondLayout;
  private View question1Layout;
  private View question2Layout;
  private View stepLayout, thirdLayout;
  private Button nextButton;
  private TextView questionOneText, questionTwoText, answerOneText, answerTwoText, titleText;
  private TextView totalStepText;
  private ImageView backButton;
  DropView dropViewOne, dropViewTwo;
  DropItem questionOneItem, questionTwoItem;
  private String[] questions;
  /**
   * 1-based position in the flow; onClick keeps stepPositionText in sync with it.
   */
  private int step = 1;

  DropItem excludeQuestion(String selectedQuestion) {
    if (questions != null) {
      String[] leftQuestions = new String[questions.length - 1];
      int index = 0;
      for (int i = 0; i < questions.length; i++) {
        String question = questions[i];
        if (!question.equals(selectedQuestion)) {
          leftQuestions[index] = question;
          index++;
        }
      }
    }
    return null;
  }

  /**
   * All four views are hidden first. Index 1 also shows the step indicator, and any index other
   * than 0, 1 or 2 leaves everything hidden.
   */
  private void showStep(int stepIndex) {
    passwordEdit.setVisibility(View.GONE);
    secondLayout.setVisibility(View.GONE);
    thirdLayout.setVisibility(View.GONE);
    stepLayout.setVisibility(View.GONE);
    switch (stepIndex) {
      case 0:
        passwordEdit.setVisibility(View.VISIBLE);
        break;
      case 1:
        secondLayout.setVisibility(View.VISIBLE);
        stepLayout.setVisibility(View.VISIBLE);
        break;
      case 2:
        thirdLayout.setVisibility(View.VISIBLE);
        break;

    }

  }

  /**
   * Takes the 1-based step. From step 1 the fragment is left through the activity's back press.
   * Step 2 returns to the password panel, and step 3 returns to the question panel.
   */
  private void onBackStep(int stepIndex) {
    switch (stepIndex) {
      case 1:
        stepLayout.setVisibility(View.GONE);
        activity.onBackPressed();
        break;
      case 2:
        showStep(0);
        break;
      case 3:
        showStep(1);
        break;
    }
  }

  private void setupHints() {
    // The password accepts digits only, up to 15 characters.
    passwordEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
    passwordEdit.setMaxLength(15);
    passwordEdit.setHint(getString(R.string.input_password_please));
    passwordEdit.setTitle(getString(R.string.password));
    answer1Edit.setTitle(getString(R.string.answer));
    question1Edit.setTitle(getString(R.string.question));
    answer1Edit.setHint(getString(R.string.answer_hint));
    question1Edit.setHint(getString(R.string.question_hint));
    answer2Edit.setTitle(getString(R.string.answer));
    question2Edit.setTitle(getString(R.string.question));
    answer2Edit.setHint(getString(R.string.answer_hint));
    question2Edit.setHint(getString(R.string.question_hint));
  }

  private boolean handleNextStep(int currentStep) {
    boolean success = false;
    // Dispatch on the 1-based step. Only step 3 ends the flow, and it always succeeds.
    switch (currentStep) {
      case 1:
        success = validateStep1();
        break;
      case 2:
        success = validateStep2();
        break;
      case 3:
        success = finishStep();
        break;
    }
    // This toast is shown on every call, whether or not the step passed.
    ToastUtils.showToast(activity, "deal next");
    return success;
  }

  private void setupDropViews() {
    dropViewOne = new DropView(activity);
    dropViewTwo = new DropView(activity);
    // The question texts come from a string array resource, and each DropView is placed into its
    // own container layout.
    questions = getResources().getStringArray(R.array.questions);
    dropViewOne.setup(
        question1Layout,
        questionOneItem,
        new SetMbFirstDropListener(this));
    dropViewTwo.setup(
        question2Layout,
        questionTwoItem,
        new SetMbSecondDropListener(this));
    dropOneContainer.addView(dropViewOne);
    dropTwoContainer.addView(dropViewTwo);
  }

  private void findViews() {
    nextButton = (Button) rootView3.findViewById(R.id.btn_next);
    secondLayout = (View) rootView3.findViewById(R.id.layout_second);
    thirdLayout = (View) rootView3.findViewById(R.id.layout_third);
    stepLayout = rootView3.findViewById(R.id.layout_step);
    question1Layout = rootView3.findViewById(R.id.layout_q1);
    question2Layout = rootView3.findViewById(R.id.layout_q2);
    passwordEdit = (CustomEditText) rootView3.findViewById(R.id.ev_pw);
    backButton = (ImageView) rootView3.findViewById(R.id.iv_back);
    question1Edit = (CustomEditText) rootView3.findViewById(R.id.ev_q1);
    answer1Edit = (CustomEditText) rootView3.findViewById(R.id.ev_a1);
    question2Edit = (CustomEditText) rootView3.findViewById(R.id.ev_q2);
    answer2Edit = (CustomEditText) rootView3.findViewById(R.id.ev_a2);
    dropOneContainer = (LinearLayout) rootView3.findViewById(R.id.dv_one);
    dropTwoContainer = (LinearLayout) rootView3.findViewById(R.id.dv_two);

    stepPositionText = (TextView) rootView3.findViewById(R.id.tv_position_step);
    totalStepText = (TextView) rootView3.findViewById(R.id.tv_total_step);
    questionOneText = (TextView) rootView3.findViewById(R.id.tv_q1);
    questionTwoText = (TextView) rootView3.findViewById(R.id.tv_q2);
    answerOneText = (TextView) rootView3.findViewById(R.id.tv_a1);
    answerTwoText = (TextView) rootView3.findViewById(R.id.tv_a2);
    titleText = (TextView) rootView3.findViewById(R.id.tv_title_name);

  }

  private void bindListeners() {
    nextButton.setOnClickListener(this);
    backButton.setOnClickListener(this);
  }

  /**
   * Leaves the fragment through the activity's back press and always reports success.
   */
  private boolean finishStep() {
    activity.onBackPressed();
    return true;
  }

  private boolean validateStep2() {
    boolean success = true;
    // On success, the four inputs are copied into the confirmation texts, panel 2 is shown and
    // Next is relabelled OK.
    if (!isAnswersFilled()) {
      success = false;
      ToastUtils.showToast(activity, "请选择或输入问题及答案");
    } else {
      questionOneText.setText(question1Edit.getText().toString());
      answerOneText.setText(answer1Edit.getText().toString());
      questionTwoText.setText(question2Edit.getText().toString());
      answerTwoText.setText(answer2Edit.getText().toString());
      showStep(2);
      nextButton.setText(getString(R.string.ok));
      AppUtils.hideSoftInput(activity);
    }
    return success;
  }

  private boolean isAnswersFilled() {
    // Returns false if any of the four fields has length 0. Text made only of spaces counts as
    // filled, because TextUtils.isEmpty checks only the length.
    boolean emptyInput = TextUtils.isEmpty(question1Edit.getText())
        || TextUtils.isEmpty(answer1Edit.getText()) || TextUtils.isEmpty(question2Edit.getText())
        || TextUtils.isEmpty(answer2Edit.getText());
    if (emptyInput) {
      return false;
    } else {
      return true;
    }
  }

  private boolean validateStep1() {
    boolean success = false;
    // inputed is true when the password field is empty. In that case a toast is shown, step stays
    // at 1 and the flow does not advance.
    boolean inputed = TextUtils.isEmpty(passwordEdit.getText().toString());
    if (inputed) {
      ToastUtils.showToast(activity, getString(R.string.input_password_please));
      step = 1;
    } else {
      // showStep(1) already hides the password field and shows stepLayout, so these extra calls do
      // not change the outcome.
      passwordEdit.setVisibility(View.GONE);
      showStep(1);
      stepLayout.setVisibility(View.VISIBLE);
      success = true;
      AppUtils.hideSoftInput(activity);
    }
    return success;
  }

  @Override
  protected View createView() {
    // The view is inflated only once. Later calls return the cached view, with its fields and
    // current step kept.
    if (rootView3 == null) {
      rootView3 = inflater.inflate(R.layout.set_mb_layout, null);
      findViews();
      bindListeners();
      setupDropViews();
      setupHints();
      showStep(0);
      totalStepText.setText("/3");
      titleText.setText("设置密保资料");
    }
    return rootView3;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_next:
        // Next runs the check for the current step and moves on only when it passes; at step 3 it
        // finishes the flow.
        if (step < 3) {
          // Example: at step 1 with a password typed, validateStep1 succeeds, step becomes 2 and
          // the label reads "2". If the password is empty, the label stays "1".
          boolean success = handleNextStep(step);
          if (success) {
            step++;
          }
          stepPositionText.setText(step + "");
        } else {
          // At step 3, Next calls finishStep and step is not incremented.
          handleNextStep(step);
        }
        break;
      case R.id.iv_back:
        // Example: at step 3, onBackStep shows panel 1 and step drops to 2. From step 1 the
        // fragment is left and step becomes 0, after which back taps do nothing.
        if (step > 0) {
          onBackStep(step);
          step--;
          stepPositionText.setText(step + "");
        }
        break;
      default:
        break;
    }
  }

}
