/*
 * Shows the logged-in user's nickname, gender and signature as a three-row menu and lets the user
 * edit each one through a single shared dialog. initViews builds the rows, and loadUserInfo fills
 * their text and takes a snapshot of the original values. showEditDialog sets up the dialog for
 * the current editType. confirmEdit compares the input with the snapshot and calls updateUserInfo
 * only when something changed. That call sends the whole profile to the server. While the user
 * types, onTextChanged clears input that is only whitespace and enforces the length limits.
 */
package cn.selrilor.market.ui.usercenter;

import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.selrilor.common.ui.base.BaseActivity;
import cn.selrilor.common.util.ToastUtils;
import cn.selrilor.market.R;
import cn.selrilor.market.helper.UserManager;
import cn.selrilor.market.proxy.request.BaseRequest;
import cn.selrilor.market.proxy.response.LoginResponse;
import cn.selrilor.market.ui.usercenter.menu.TitleMessageAdapter;
import cn.selrilor.market.ui.usercenter.menu.TitleMessageItem;
import cn.selrilor.market.util.TitleBarHelper;
import cn.selrilor.market.view.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditInfoActivity extends BaseActivity implements TextWatcher
{
	/**
	 * The edit types also serve as menu positions for setMenuItemText, so they must follow the row
	 * order set in buildMenuItems: nickname, sex, signature.
	 */
	private static final int	EDIT_NICKNAME	= 0;
	private static final int	EDIT_SEX			= 1;
	private static final int	EDIT_SIGNATURE	= 2;
	private final static int	MAX_SIGNATURE_LENGTH	= 50;
	private final static int	MAX_NICKNAME_LENGTH	= 15;
	/**
	 * Matches runs of whitespace, and the \s* part also matches empty runs. Used with
	 * replaceAll("") to test whether a text is made only of whitespace.
	 */
	private final static String	SP_CHAR		= "\\s*|\t|\r|\n";
	private TitleMessageAdapter	menuAdapter;
	private CustomDialog			dialog;
	private UserManager			accountManager;
	private EditText	 			inputEditText;
	private View					inputLayout;
	private View					sexLayout;
	TextView						errorText;
	private TextView				titleText;
	private TextView				maxCountText;
	private Button				okButton;
	ImageView						manChecked;
	ImageView						womanChecked;
	RelativeLayout				manLayout;
	RelativeLayout				womanLayout;
	int							editType;
	/**
	 * Set in loadUserInfo. The check methods compare dialog input against these values, so they
	 * must be loaded before any edit can be confirmed.
	 */
	private String				originalNickname;
	private String				originalSignature;
	private String				originalGender;
	boolean						saving;

	private TitleMessageItem createMenuItem(String title, String message, View.OnClickListener listener)
	{
		TitleMessageItem item = new TitleMessageItem();
		item.setTitle(title);
		item.setMessage(message);
		item.setListener(listener);
		return item;
	}

	/**
	 * Looks up the row view at the given position and writes into its tv_message child, so the
	 * position must be one of the rows set on the adapter.
	 */
	private void setMenuItemText(int position, String text)
	{
		((TextView) menuAdapter.getItemView(position).findViewById(R.id.tv_message)).setText(text);
	}

	/**
	 * The server receives every profile field at once, so callers pass the stored values for the
	 * fields not being edited. Token, uid and avatar always come from the stored user.
	 */
	private void updateUserInfo(String nickname, String signature, String gender)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", accountManager.getUser().getToken());
		params.put("uid", accountManager.getUser().getUid());
		params.put("signature", signature);
		params.put("nickname", nickname);
		params.put("gender", gender);
		params.put("avator", accountManager.getUser().getAvator());
		BaseRequest<LoginResponse> request = new BaseRequest<LoginResponse>(this, LoginResponse.class, "00012", params);
		request.setListener(new UpdateInfoCallback(this, this));
		request.setCancelable(true);
		request.setLoadingVisible(true);
		request.execute();
	}

	/**
	 * The dialog is built only on the first call and its views are reused after that. Each branch
	 * therefore sets the visibility of every part it depends on; for example, the nickname branch
	 * hides the counter a signature edit left visible.
	 */
	final void showEditDialog()
	{
		if (dialog == null)
		{
			initDialog();
		}
		switch (editType)
		{
			case EDIT_NICKNAME:
				inputLayout.setVisibility(View.VISIBLE);
				maxCountText.setVisibility(View.GONE);
				sexLayout.setVisibility(View.GONE);
				// Setting the text fires onTextChanged, which refreshes the counter. Moving the
				// selection to the end puts the cursor after the existing text.
				inputEditText.setText(accountManager.getUser().getNickName());
				inputEditText.setSelection(inputEditText.getText().length());
				titleText.setText(R.string.dialog_title_nikename);
				inputEditText.setHint(R.string.dialog_hint_nikename);
				break;
			case EDIT_SEX:
				inputLayout.setVisibility(View.GONE);
				sexLayout.setVisibility(View.VISIBLE);
				titleText.setText(R.string.dialog_title_sex);
				// The gender choice is reset from the stored user each time, not from the last
				// tap.
				updateGenderView();
				break;
			case EDIT_SIGNATURE:
				sexLayout.setVisibility(View.GONE);
				titleText.setText(R.string.dialog_title_signature);
				inputLayout.setVisibility(View.VISIBLE);
				maxCountText.setVisibility(View.VISIBLE);
				inputEditText.setHint(R.string.dialog_hint_signature);
				inputEditText.setText(accountManager.getUser().getSignature());
				inputEditText.setSelection(inputEditText.getText().length());
				break;
		}
		dialog.show();
	}

	private void initDialog()
	{
		dialog = new CustomDialog(this, R.style.HUCNDialogStyle);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setWindowAnimation(R.style.alpha_in_and_alpha_out_anim);
		View layout = inflateLayout(R.layout.dialog_edit_info);
		inputEditText = (EditText) layout.findViewById(R.id.ev_input);
		inputLayout = layout.findViewById(R.id.ll_ev);
		sexLayout = layout.findViewById(R.id.ll_sex);
		errorText = (TextView) layout.findViewById(R.id.tv_error);
		titleText = (TextView) layout.findViewById(R.id.tv_title);
		maxCountText = (TextView) layout.findViewById(R.id.tv_text_max);
		okButton = (Button) layout.findViewById(R.id.btn_ok);
		okButton.setOnClickListener(new EditInfoSubmitClickListener(this));
		manChecked = (ImageView) layout.findViewById(R.id.iv_man_choosed);
		womanChecked = (ImageView) layout.findViewById(R.id.iv_woman_choosed);
		manLayout = (RelativeLayout) layout.findViewById(R.id.rl_man);
		womanLayout = (RelativeLayout) layout.findViewById(R.id.rl_woman);
		// The activity itself is the watcher, so the blank-clearing and length rules in
		// onTextChanged apply to both nickname and signature input.
		inputEditText.addTextChangedListener(this);
		manLayout.setOnClickListener(new ShowFirstTabClickListener(this));
		womanLayout.setOnClickListener(new ShowSecondTabClickListener(this));
		dialog.setContentView(layout);
		dialog.setGravity(Gravity.CENTER);
		dialog.applyWindowSettings();
		dialog.setOnDismissListener(new EditInfoDismissListener(this));
	}

	/**
	 * Each branch passes the stored values for the two fields not being edited, so only one field
	 * changes per request. When the value is unchanged, the check methods close the dialog
	 * themselves and no request is sent.
	 */
	final void confirmEdit()
	{
		switch (editType)
		{
			case EDIT_NICKNAME:
				if (checkNicknameChanged())
				{
					saving = true;
					updateUserInfo(getInputText(), accountManager.getUser().getSignature(), accountManager.getUser().getGender());
					dialog.dismiss();
				}
				break;
			case EDIT_SEX:
				if (checkSexChanged())
				{
					updateUserInfo(accountManager.getUser().getNickName(),
							accountManager.getUser().getSignature(), getSelectedGender());
					dialog.dismiss();
				}
				break;
			case EDIT_SIGNATURE:
				if (checkSignatureChanged())
				{
					updateUserInfo(accountManager.getUser().getNickName(),
							getInputText(), accountManager.getUser().getGender());
					dialog.dismiss();
				}
				break;
		}
	}

	private String getInputText()
	{
		return inputEditText.getText().toString();
	}

	/**
	 * Returns true only when the input has at least one non-whitespace character and differs from
	 * originalNickname. Whitespace-only input shows a toast and leaves the dialog open. Unchanged
	 * input closes the dialog and returns false. The raw input is compared, so " Tom" against
	 * "Tom" counts as a change.
	 */
	private boolean checkNicknameChanged()
	{
		boolean check = false;
		String inputNickname = getInputText();
		Matcher m = Pattern.compile(SP_CHAR).matcher(inputNickname);
		if (TextUtils.isEmpty(m.replaceAll("")))
		{
			ToastUtils.showToast(this, "您还没输入昵称呢");
		}
		else
		{
			if (!inputNickname.equals(originalNickname))
			{
				check = true;
			}
			else
			{
				dialog.dismiss();
			}
		}
		return check;
	}

	/**
	 * Applies the nickname rule to the signature: blank input shows a toast, unchanged input
	 * closes the dialog, and only a real difference returns true.
	 */
	private boolean checkSignatureChanged()
	{
		boolean check = false;
		String inputSignature = getInputText();
		Matcher m = Pattern.compile(SP_CHAR).matcher(inputSignature);
		if (TextUtils.isEmpty(m.replaceAll("")))
		{
			ToastUtils.showToast(this, "您还没输入个性签名呢");
		}
		else
		{
			if (!inputSignature.equals(originalSignature))
			{
				check = true;
			}
			else
			{
				dialog.dismiss();
			}
		}
		return check;
	}

	final void loadUserInfo()
	{
		originalGender = accountManager.getUser().getGender();
		originalNickname = accountManager.getUser().getNickName();
		originalSignature = accountManager.getUser().getSignature();

		String nickname = accountManager.getUser().getNickName();
		if (!TextUtils.isEmpty(nickname))
		{
			// A 20-character nickname shows as its first 15 characters followed by "...". A
			// nickname of exactly 15 characters is shown whole.
			nickname = nickname.length() > MAX_NICKNAME_LENGTH ? nickname.substring(0, MAX_NICKNAME_LENGTH) + "..." : nickname;
			setMenuItemText(EDIT_NICKNAME, nickname);
		}
		else
		{
			setMenuItemText(EDIT_NICKNAME, "");
		}

		// the menu shows at most 15 characters of the signature
		String signature = accountManager.getUser().getSignature();
		if (!TextUtils.isEmpty(signature))
		{
			signature = signature.length() > 15 ? signature.substring(0, 15) + "..." : signature;
			setMenuItemText(EDIT_SIGNATURE, signature);
		}
		else
		{
			setMenuItemText(EDIT_SIGNATURE, "");
		}

		// An empty gender, or any value other than "女", ends with the sex row showing "男". Only
		// "女" shows as "女".
		if (TextUtils.isEmpty(accountManager.getUser().getGender()))
		{
			setMenuItemText(EDIT_SEX, "男");
		}
		if ("女".equals(accountManager.getUser().getGender()))
		{
			setMenuItemText(EDIT_SEX, "女");
		}
		else
		{
			setMenuItemText(EDIT_SEX, "男");
		}
	}

	private void updateGenderView()
	{
		// Any gender other than exactly "女", including null, marks the man option as selected.
		if ("女".equals(accountManager.getUser().getGender()))
		{
			manLayout.setSelected(false);
			womanLayout.setSelected(true);
			manChecked.setVisibility(View.INVISIBLE);
			womanChecked.setVisibility(View.VISIBLE);
		}
		else
		{
			manLayout.setSelected(true);
			womanLayout.setSelected(false);
			manChecked.setVisibility(View.VISIBLE);
			womanChecked.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The order of this list fixes the row positions that the EDIT_* constants index.
	 */
	private List<TitleMessageItem> buildMenuItems()
	{
		List<TitleMessageItem> items = new ArrayList<TitleMessageItem>();
		items.add(createMenuItem(getString(R.string.nickname), accountManager.getUser().getNickName(), new ModeZeroClickListener(this)));
		items.add(createMenuItem(getString(R.string.sex), accountManager.getUser().getGender(), new ModeOneClickListener(this)));
		items.add(createMenuItem(getString(R.string.signature), accountManager.getUser().getSignature(), new ModeTwoClickListener(this)));
		return items;
	}

	@Override
	protected void initViews()
	{
		setContentView(R.layout.usercenter_edit_info);
		setTitle(R.string.edit_info);
		TitleBarHelper.setupTitleBar(this, 1);
		accountManager = UserManager.getInstance();
		// A user who is not logged in gets an init_error toast and the activity is finished.
		if (!accountManager.isLoggedIn())
		{
			ToastUtils.showToastById(this, R.string.init_error);
			finish();
		}
		LinearLayout container = (LinearLayout) findViewById(R.id.ll_edit_info);
		menuAdapter = new TitleMessageAdapter(this, container, R.layout.personal_eidtinfo_menu_item);
		menuAdapter.setItems(buildMenuItems());
		loadUserInfo();
	}

	@Override
	public void afterTextChanged(Editable s)
	{

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{

	}

	protected boolean checkSexChanged()
	{
		boolean check = false;
		// When originalGender is null, equals returns false, so any selection counts as a change
		// and is sent.
		if (!getSelectedGender().equals(originalGender))
		{
			check = true;
		}
		else
		{
			dialog.dismiss();
		}
		return check;
	}

	protected String getSelectedGender()
	{
		// Yields "女" only when the woman option is selected and the man option is not. Any other
		// combination yields "男".
		return womanLayout.isSelected() && !manLayout.isSelected() ? "女" : "男";
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// When non-empty text is only whitespace, it is cleared; the clearing calls this method
		// again with empty text. Otherwise the remaining-count text is updated and any overflow is
		// cut off.
		Matcher m = Pattern.compile(SP_CHAR).matcher(s);
		if (!TextUtils.isEmpty(s) && TextUtils.isEmpty(m.replaceAll("")))
		{
			inputEditText.setText("");
		}
		else
		{
			int maxLength = MAX_NICKNAME_LENGTH;
			if (editType == EDIT_SIGNATURE)
			{
				maxLength = MAX_SIGNATURE_LENGTH;
			}
			Editable editable = inputEditText.getText();
			int nowLength = editable.length();
			maxCountText.setText(maxLength - nowLength + "");
			// For a signature (limit 50) of 53 characters, the counter first shows -3. The text is
			// then cut to 50, the cursor is clamped to 50, the counter shows "0" and a toast
			// states the limit.
			if (nowLength > maxLength)
			{
				// The cursor position is saved before setText resets it, then clamped to the new
				// shorter length.
				int selEndIndex = Selection.getSelectionEnd(editable);
				String str = editable.toString();
				String newStr = str.substring(0, maxLength);
				inputEditText.setText(newStr);
				editable = inputEditText.getText();
				int newLen = editable.length();
				if (selEndIndex > newLen)
				{
					selEndIndex = editable.length();
				}
				maxCountText.setText("0");
				Selection.setSelection(editable, selEndIndex);
				ToastUtils.showToast(this, "限" + maxLength + "字以内");
			}
		}
	}
}
