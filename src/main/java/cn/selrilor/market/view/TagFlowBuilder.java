/*
 * Appends sections of colored, rounded tags to a vertical LinearLayout, each section headed by a
 * title. showWithTitle or showWithTitleInfo adds the heading and then calls layoutTags, which
 * wraps TextViews from createTagView into horizontal rows by measured width. Each tag gets a
 * RoundRectDrawable background that createBackground sizes from its text and padding. Views are
 * only added, never removed, so each call adds another section below the earlier ones.
 */
package cn.selrilor.market.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import cn.selrilor.market.R;

import java.util.List;

public class TagFlowBuilder {

    private Context context;
    private LinearLayout parent;
    private int spaceMargin;//距离下面一行的距离
    private int smallPadding;//文字上下的空间
    private int horizontalPadding;//背景离字的左右间距
    private int tagMargin; //tag框离右边框的宽度
    private int reservedWidth; //预留宽度

    /**
     * reservedWidth is subtracted from the screen width when deciding where rows wrap; the spacing
     * values are read once here from dimension resources.
     */
    public TagFlowBuilder(Context c, LinearLayout el, int reservedWidth) {
        context = c;
        parent = el;
        parent.setOrientation(LinearLayout.VERTICAL);
        spaceMargin = (int) context.getResources().getDimension(R.dimen.model_space);
        smallPadding = (int) context.getResources().getDimension(R.dimen.px14_dip);
        horizontalPadding = (int) context.getResources().getDimension(R.dimen.px30_dip);
        tagMargin = (int) context.getResources().getDimension(R.dimen.px20_dip);
        this.reservedWidth = reservedWidth;
    }

    private LayoutParams newWrapParams() {
        return new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    private TextView createTagView(TagItem tag) {
        LinearLayout.LayoutParams params = newWrapParams();
        params.rightMargin = tagMargin;

        TextView t = new TextView(context);
        t.setText(tag.getText());
        t.setLayoutParams(params);
        t.setTextColor(Color.WHITE);
        t.setGravity(Gravity.CENTER_VERTICAL);
        // Padding is set before the background is built, because createBackground adds it to the
        // drawable's width and height.
        t.setPadding(horizontalPadding, smallPadding, horizontalPadding, smallPadding);
        t.setFocusableInTouchMode(false);
        t.setGravity(Gravity.CENTER);
        t.setBackgroundDrawable(createBackground(t, tag.getColor(), tag.getCornerRatio()));
        t.setOnClickListener(tag.getClickListener());
        return t;
    }

    private void addTitle(String title) {
        addText(title, context.getResources().getColor(R.color.gray_7f7f80), 17);
    }

    private void addHeader(String title, int titleStyle) {
        TextView titileText = new TextView(context);
        LinearLayout.LayoutParams params = newWrapParams();
        int topPadding = (int) context.getResources().getDimension(R.dimen.big_boundary_margin);
        params.bottomMargin = (int) context.getResources().getDimension(R.dimen.px20_dip);
        params.topMargin = topPadding;
        titileText.setLayoutParams(params);
        titileText.setText(title);
        titileText.setTextAppearance(context, titleStyle);
        parent.addView(titileText);
    }

    private void addText(String text, int color, int tsize) {
        TextView footer = new TextView(context);
        LinearLayout.LayoutParams params = newWrapParams();
        params.bottomMargin = spaceMargin;
        footer.setLayoutParams(params);
        footer.setTextSize(TypedValue.COMPLEX_UNIT_SP, tsize);
        footer.setText(text);
        footer.setTextColor(color);
        parent.addView(footer);
    }

    private void layoutTags(List<TagItem> tags) {
        LinearLayout horizontal = null;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int pw = parent.getPaddingLeft() + parent.getPaddingRight();


        // Uses the screen width, not the parent's measured width, so wrapping works before layout;
        // a 1080 px screen, 40 px of parent padding and 100 reserved leave 940.
        int boxWidth = dm.widthPixels - pw - reservedWidth;

        float tagPadding = horizontalPadding;

        float tagMargin = this.tagMargin;

        float lineWidth = 0;
        for (TagItem tag : tags) {
            TextView tv = createTagView(tag);
            String text = tv.getText().toString();
            float tagWidth = tv.getPaint().measureText(text);
            tagWidth += tagPadding * 2;
            tagWidth += tagMargin;
            // Each tag takes its text width plus both horizontal paddings plus its right margin.
            lineWidth += tagWidth;
            // 当前行放不下时换行
            if (horizontal == null || lineWidth > boxWidth) {
                // A row starts for the first tag or when the running width passes boxWidth; for
                // box 600 and tags of 250, 250 and 200, the third overflows at 700 and starts row
                // two at 200. A tag wider than the box still gets a row of its own.
                horizontal = newRow();
                parent.addView(horizontal);
                lineWidth = tagWidth;
            }
            horizontal.addView(tv);
        }
        // The last child is the last row, which exists because the public callers reject empty tag
        // lists; its bottom margin is cleared so no gap follows the final row.
        LinearLayout lastView = (LinearLayout) parent.getChildAt(parent.getChildCount() - 1);
        LinearLayout.LayoutParams lastParams = (LinearLayout.LayoutParams) lastView.getLayoutParams();
        lastParams.bottomMargin = 0;
        lastView.setLayoutParams(lastParams);
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.bottomMargin = spaceMargin;

        row.setLayoutParams(params);
        return row;
    }

    public Drawable createBackground(TextView text, int color,
                                     float radiusRatio) {
        String type = text.getText().toString();
        float w = text.getPaint().measureText(type);
        w = (float) (text.getPaddingLeft() + w + text.getPaddingRight());

        Paint textPaint = new Paint();
        textPaint.setTextSize(text.getTextSize());
        FontMetrics fm = textPaint.getFontMetrics();

        // Height is descent minus top rounded up, plus 2 and the vertical paddings; for 33.2 and
        // paddings of 14 each it is 34 + 2 + 28 = 64.
        int h = (int) Math.ceil(fm.descent - fm.top) + 2;
        h = (int) (h + text.getPaddingBottom() + text.getPaddingTop());
        // The same color serves as both the ColorDrawable color and the fill used in draw.
        return new RoundRectDrawable(this, color, w, h, color, radiusRatio);
    }

    public void showWithTitleInfo(TitleStyle headerInfo, List<TagItem> tags) {

        // Returns without adding views when the header or its text is missing or the list is
        // empty; only the header's text is used, with a fixed style.
        if (headerInfo == null || TextUtils.isEmpty(headerInfo.getText()) || tags == null || tags.size() < 1) {
            return;
        }
        addHeader(headerInfo.getText(), R.style.text_title_black_363636);
        layoutTags(tags);
    }

    public void showWithTitle(String title, List<TagItem> tags) {

        if (TextUtils.isEmpty(title) || tags == null || tags.size() < 1) {
            return;
        }
        // The plain title is gray 17 sp text with the row spacing below it.
        addTitle(title);
        layoutTags(tags);
    }

}
