package cn.selrilor.market.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;

import cn.selrilor.common.util.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Offsets are char indexes into the text. Every builder is created from that same text, so matcher
 * positions line up with span positions.
 */
public class SpanUtils {
    /**
     * 设置字体大小span
     *
     * @param spannableStringBuilder 要高亮的内容
     * @param start 开始字符
     * @param end 结束字符
     * @param size 字体大小
     * @return 带属性的spannableStringBuilder
     */
    public static SpannableStringBuilder setSizeSpan(SpannableStringBuilder spannableStringBuilder, int start, int end, int size) {
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span. The
        // builder is changed in place and returned.
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(size), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * 设置字体大小和颜色
     *
     * @param spannableStringBuilder 要高亮的内容
     * @param start 开始字符
     * @param end 结束字符
     * @param color 颜色，为-1时不设置颜色
     * @param size 字体大小
     * @return 带属性的spannableStringBuilder
     */
    public static SpannableStringBuilder setSizeAndColorSpan(SpannableStringBuilder spannableStringBuilder, int start, int end, int color, int size) {
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(size), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // -1 is 0xFFFFFFFF, opaque white, so white cannot be applied through this method.
        if (color != -1) {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(color), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableStringBuilder;
    }

    /**
     * 用span高亮给定字符串的一部分
     *
     * @param text   字符串
     * @param start  需要高亮的开始字符
     * @param end    结束字符
     * @param color  高亮的颜色
     */
    public static SpannableStringBuilder buildSizeSpan(String text, int start, int end, int color) {
        // Sets a foreground colour span only; the text size is not changed.
        SpannableStringBuilder stylesBuilder = new SpannableStringBuilder(text);
        return setColorSpan(stylesBuilder,start,end,color);
    }

    /**
     * 用span高亮给定字符串与正则表达式匹配的所有部分
     *
     * @param text     字符串
     * @param regex    正则表达式
     * @param fontSize 高亮的字体大小
     */
    public static SpannableStringBuilder highlightFontSize(String text, String regex, int fontSize) {
        SpannableStringBuilder stylesBuilder = new SpannableStringBuilder(text);

        // The regex is compiled on every call; an invalid pattern throws PatternSyntaxException.
        Pattern pattern = Pattern.compile(regex);
        Matcher m = pattern.matcher(text);
        while (m.find()) {
            // Zero-length matches, such as from a pattern like a*, are skipped so no empty spans
            // are added.
            if (m.start() != m.end()) {
                Logger.logInfo("matcher" + m.group() + "    " + m.start() + "   " + m.end());
                stylesBuilder = setSizeSpan(stylesBuilder, m.start(), m.end(), fontSize);
            }
        }

        return stylesBuilder;
    }

    /**
     * 用span高亮给定字符串与正则表达式匹配的所有部分
     *
     * @param text     字符串
     * @param regex    正则表达式
     * @param color    高亮的颜色
     * @param fontSize 高亮的字体大小
     */
    public static SpannableStringBuilder highlightSizeAndColor(String text, String regex, int color, int fontSize) {
        SpannableStringBuilder stylesBuilder = new SpannableStringBuilder(text);

        Pattern pattern = Pattern.compile(regex);
        Matcher m = pattern.matcher(text);
        while (m.find()) {
            // Each match gets its own size span and, unless color is -1, its own colour span.
            if (m.start() != m.end()) {
                stylesBuilder = setSizeAndColorSpan(stylesBuilder, m.start(), m.end(), color, fontSize);
            }
        }
        return stylesBuilder;
    }

    /**
     * 用span高亮给定字符串与正则表达式匹配的所有部分
     *
     * @param text     字符串
     * @param regex    正则表达式
     * @param color    高亮的颜色
     * @param firstOnly 只高亮第一次出现的此regex表达式
     */
    public static SpannableStringBuilder highlightColor(String text, String regex, int color, boolean firstOnly) {
        SpannableStringBuilder stylesBuilder = new SpannableStringBuilder(text);

        Pattern pattern = Pattern.compile(regex);
        Matcher m = pattern.matcher(text);
        while (m.find()) {
            if (m.start() != m.end()) {
                stylesBuilder = setColorSpan(stylesBuilder,m.start(),m.end(),color);
                // With firstOnly, stops after the first non-empty match; empty matches before it
                // do not count.
                if (firstOnly) break;
            }
        }

        return stylesBuilder;
    }

    /**
     * 用给定的span标记字符串与正则表达式匹配的所有部分
     *
     * @param text   original string
     * @param regex  regular expression
     * @param span   span object to apply to the matches
     */
    public static SpannableStringBuilder highlightWithSpan(String text, String regex, Object span) {
        return highlightWithSpan(text, regex, span, false);
    }

    /**
     * 用给定的span标记字符串与正则表达式匹配的部分
     *
     * @param text   original string
     * @param regex  regular expression
     * @param span   span object to apply to the matches
     * @param firstOnly 只标记第一次出现的此regex表达式
     */
    public static SpannableStringBuilder highlightWithSpan(String text, String regex, Object span, boolean firstOnly) {
        SpannableStringBuilder string = new SpannableStringBuilder(text);

        Pattern pattern = Pattern.compile(regex);
        Matcher m = pattern.matcher(text);
        Object target = span;
        while (m.find()) {
            if (m.start() != m.end()) {
                string.setSpan(target, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (firstOnly) break;
                if (span instanceof CharacterStyle) target = CharacterStyle.wrap((CharacterStyle) span);
            }
        }

        return string;
    }

    /**
     * 设置颜色span
     *
     * @param spannableStringBuilder 要高亮的内容
     * @param start             开始字符
     * @param end               结束字符
     * @param color             颜色
     * @return 带属性的spannableStringBuilder
     */
    public static SpannableStringBuilder setColorSpan(SpannableStringBuilder spannableStringBuilder, int start, int end, int color) {
        spannableStringBuilder.setSpan(new ForegroundColorSpan(color), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * 设置字体大小span
     *
     * @param text 原始字符串
     * @param regex Regular expression.
     * @param textSize 字体大小
     */
    public static SpannableStringBuilder highlightWithSizeSpan(String text, String regex, int textSize) {
        // A new size span is created on each call.
        return highlightWithSpan(text, regex, sizeSpan(textSize));
    }

    /**
     * Creates an AbsoluteSizeSpan with a font size
     *
     * @param textSize Size to set the text to, in pixels
     */
    public static AbsoluteSizeSpan sizeSpan(int textSize) {
        return new AbsoluteSizeSpan(textSize);
    }

    /**
     * Creates a ForegroundColorSpan with a color
     *
     * @param color The color of the text.
     */
    public static ForegroundColorSpan colorSpan(int color) {
        return new ForegroundColorSpan(color);
    }
}
