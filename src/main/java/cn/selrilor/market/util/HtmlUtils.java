/*
 * Static helpers built on one conversion, formatHtml. toHtml is the same call, and wrapHtml puts
 * its result in a UTF-8 page with a device-width viewport.
 */
package cn.selrilor.market.util;

/**
 * Server text (possibly entity-escaped, with plain line breaks) turned into HTML for
 * Html.fromHtml or a WebView. Null gives "".
 */
public class HtmlUtils {

    /**
     * Decodes &amp;lt; &amp;gt; &amp;quot; &amp;nbsp; &amp;amp; and turns line breaks into &lt;br/&gt;.
     */
    public static String formatHtml(String text) {
        if (text == null) {
            return "";
        }
        // &amp; is decoded last, so "&amp;lt;" ends as the text "&lt;" instead of being decoded
        // twice into "<".
        String html = text.replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&quot;", "\"")
                .replace("&nbsp;", " ")
                .replace("&amp;", "&");
        // CRLF is replaced first, so "a\r\nb" becomes "a<br/>b" with no stray carriage return. A
        // lone "\r" is left as it is.
        return html.replace("\r\n", "<br/>").replace("\n", "<br/>");
    }

    public static String toHtml(String text) {
        return formatHtml(text);
    }

    /**
     * A whole page for WebView.loadDataWithBaseURL.
     */
    public static String wrapHtml(String text) {
        return "<html><head><meta charset=\"utf-8\"/>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\"/>"
                + "</head><body>" + formatHtml(text) + "</body></html>";
    }
}
