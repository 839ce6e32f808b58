/*
 * Edits the profile through the personal data screens and checks each change in the user in
 * memory, in UserDb and on the server. Rows are found by their visible label rather than by id:
 * clickRow searches the window's view tree for a TextView with that exact text and climbs to the
 * nearest clickable parent. Edits go through input dialogs confirmed with their ok button. The
 * last test fills the real-name form and checks that the fields come back masked on screen while
 * the server holds them in full. clickRow and root are also used by SecurityJobsTest.
 */
package cn.selrilor.market.ui.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.selrilor.common.db.UserDb;
import cn.selrilor.market.R;
import cn.selrilor.market.Ui;
import cn.selrilor.market.helper.UserManager;
import cn.selrilor.market.model.User;
import cn.selrilor.market.proxy.response.LoginResponse;
import cn.selrilor.market.proxy.response.OAuthInfoResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Profile: nickname, sex and signature (00012); real-name and payout data (00053/00054). */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

	@Before
	public void noUser() {
		Accounts.noUser();
	}

	@After
	public void closeScreens() {
		Accounts.closeScreens();
	}

	/** Clicks the row (the clickable view) that holds a text view with the given text. */
	static void clickRow(View root, String text) {
		// If no TextView matches, or no ancestor has a click listener, v ends as null and
		// performClick throws a NullPointerException, failing the test at that step.
		View v = find(root, text);
		while (v != null && !v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		v.performClick();
	}

	/**
	 * Depth-first with children in order, so the first match in layout order wins; the text must
	 * equal the label exactly, with no trimming.
	 */
	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	static PersonalDataActivity openPersonalData() {
		PersonalActivity personal = PersonalJobsTest.openFromMain();
		// Menu id 5 is the personal data row.
		personal.findViewById(R.id.ll_menu_content).findViewById(5).performClick();
		return Ui.follow(personal, PersonalDataActivity.class);
	}

	/**
	 * Confirms whichever dialog was shown last, so it must be called right after the dialog for
	 * the field being edited opens.
	 */
	private static void save(EditInfoActivity edit) {
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.btn_ok).performClick();
	}

	@Test
	public void editNicknameSexAndSignature() {
		Accounts.register(RuntimeEnvironment.getApplication(), Accounts.newName(), "pass123");
		PersonalDataActivity data = openPersonalData();
		// The user info row leads to EditInfoActivity, which holds the nickname, sex and signature
		// rows.
		clickRow(root(data), data.getString(R.string.user_info));
		EditInfoActivity edit = Ui.follow(data, EditInfoActivity.class);

		clickRow(root(edit), edit.getString(R.string.nickname));
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ev_input)).setText("\u5c0f\u660e");
		save(edit);
		// The save answer arrives later, so each change is awaited on the user in memory before
		// the next row is opened.
		Ui.waitFor("nickname saved", () -> "\u5c0f\u660e".equals(UserManager.getInstance().getUser().getNickName()));

		clickRow(root(edit), edit.getString(R.string.sex));
		// The sex dialog offers rows to choose from; the woman row is clicked before saving.
		ShadowDialog.getLatestDialog().findViewById(R.id.rl_woman).performClick();
		save(edit);
		Ui.waitFor("sex saved", () -> "\u5973".equals(UserManager.getInstance().getUser().getGender()));

		clickRow(root(edit), edit.getString(R.string.signature));
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ev_input)).setText("\u5929\u5929\u5411\u4e0a");
		save(edit);
		Ui.waitFor("signature saved", () -> "\u5929\u5929\u5411\u4e0a".equals(UserManager.getInstance().getUser().getSignature()));

		String screen = Ui.screen(edit);
		assertTrue(screen, screen.contains("\u5c0f\u660e") && screen.contains("\u5973") && screen.contains("\u5929\u5929\u5411\u4e0a"));
		User me = UserManager.getInstance().getUser();
		User onServer = Accounts.send(edit, LoginResponse.class, "00034",
				Accounts.params("uid", me.getUid(), "token", me.getToken())).getInf();
		// Joining the three server fields with a bar checks them in one assertion and shows all
		// three on failure.
		assertEquals("\u5c0f\u660e|\u5973|\u5929\u5929\u5411\u4e0a",
				onServer.getNickName() + "|" + onServer.getGender() + "|" + onServer.getSignature());
		assertEquals("\u5c0f\u660e", UserDb.getUser(edit).getNickName());
	}

	@Test
	public void emptyNicknameIsRefused() {
		Accounts.register(RuntimeEnvironment.getApplication(), Accounts.newName(), "pass123");
		// EditInfoActivity is built directly, without going through the personal centre.
		EditInfoActivity edit = org.robolectric.Robolectric.buildActivity(EditInfoActivity.class).setup().get();
		String before = UserManager.getInstance().getUser().getNickName();
		clickRow(root(edit), edit.getString(R.string.nickname));
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ev_input)).setText("   ");
		// Input of spaces alone is refused like empty input: the toast appears, the dialog stays
		// shown and the nickname keeps its old value.
		save(edit);
		assertEquals("\u60a8\u8fd8\u6ca1\u8f93\u5165\u6635\u79f0\u5462", LoginJobsTest.toast());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(before, UserManager.getInstance().getUser().getNickName());
	}

	@Test
	public void realNameAndPayoutDataAreSubmittedThenShownMasked() {
		User me = Accounts.register(RuntimeEnvironment.getApplication(), Accounts.newName(), "pass123");
		PersonalDataActivity data = openPersonalData();
		clickRow(root(data), data.getString(R.string.person_auth_information));
		PersonAuthInformationActivity auth = Ui.follow(data, PersonAuthInformationActivity.class);
		// Waiting for the submit button to be enabled keeps the click below from landing before
		// the form has loaded.
		Ui.waitFor("form ready", () -> auth.btnSubmit.isEnabled());

		// With every field empty, the real name is checked first; the refusal is a toast and no
		// confirm dialog opens.
		auth.btnSubmit.performClick();
		assertEquals(auth.getString(R.string.input_real_name_please), LoginJobsTest.toast());
		assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

		((EditText) auth.findViewById(R.id.et_real_name)).setText("\u674e\u56db");
		((EditText) auth.findViewById(R.id.et_idcard)).setText("11010119900101123X");
		((EditText) auth.findViewById(R.id.et_alipay_account)).setText("lisi@example.com");
		((EditText) auth.findViewById(R.id.et_payee)).setText("\u674e\u56db");
		((EditText) auth.findViewById(R.id.et_phone)).setText("13912345678");
		((EditText) auth.findViewById(R.id.et_qq)).setText("123456789");
		auth.btnSubmit.performClick();
		// A filled form asks for confirmation first, and btn_right on that dialog sends it.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
		// After a successful submit the fields are disabled, which marks that the answer arrived.
		Ui.waitFor("submitted", () -> !auth.findViewById(R.id.et_real_name).isEnabled());

		// Shown values are masked: the name keeps its first character followed by one star; the
		// 18-character id card keeps its first 4 and last 3 characters with 11 stars between them.
		assertEquals("\u674e*", ((EditText) auth.findViewById(R.id.et_real_name)).getText().toString());
		assertEquals("1101***********23X", ((EditText) auth.findViewById(R.id.et_idcard)).getText().toString());
		assertEquals(1, UserManager.getInstance().getUser().getIsAuthentication());
		OAuthInfoResponse stored = Accounts.send(auth, OAuthInfoResponse.class, "00053",
				Accounts.params("uid", me.getUid(), "token", me.getToken()));
		// The server copy is unmasked; the payee name is not part of this check.
		assertEquals("\u674e\u56db|11010119900101123X|lisi@example.com|13912345678|123456789",
				stored.getInf().getRealname() + "|" + stored.getInf().getCardid() + "|" + stored.getInf().getAlipay()
						+ "|" + stored.getInf().getPhone() + "|" + stored.getInf().getQq());
	}
}
