/*
 * Radio button whose label is a prefix, a changing middle part and a suffix, with only the middle
 * coloured and optionally resized through spans. setAffixes must run before any text is applied,
 * because applyStyledText measures the prefix and suffix lengths.
 */
package cn.selrilor.common.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class CustomRadioButton extends RadioButton {
	private String prefix;
	private String suffix;

	public CustomRadioButton(Context context) {
		super(context);
	}

	public CustomRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void applyStyledText(CharSequence text, int color, int textSize) {
		// Example: prefix "(" and suffix ")" with text "5" give "(5)", and the spans cover index 1
		// to 2, just the digit.
		text = prefix + text + suffix;
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		builder.setSpan(new ForegroundColorSpan(color), prefix.length(), text.length() - suffix.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// A size of 0 or less keeps the button's text size; positive sizes are in dip because the
		// span's second argument is true.
		if (textSize > 0) {
			builder.setSpan(new AbsoluteSizeSpan(textSize, true), prefix.length(), text.length() - suffix.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		setText(builder, BufferType.NORMAL);
	}

	public void setAffixes(String prefix, String suffix) {
		this.prefix = prefix;
		this.suffix = suffix;
		// Shows "0" as the initial middle part.
		setButtonText("0");
	}

	public void setButtonText(CharSequence text) {
		applyStyledText(text, Color.parseColor("#ff6100"), 0);
	}
}
