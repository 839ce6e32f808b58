/*
 * Binds Message items to rows of the message list, showing the send time as date and time and the
 * title and content rendered from HTML. Each recycled row's tag holds a MessageViewHolder with its
 * three text views, so findViewById runs only when a row is first inflated.
 */
package cn.selrilor.market.ui.usercenter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.selrilor.common.util.TimeFormatter;
import cn.selrilor.market.R;
import cn.selrilor.market.model.Message;
import cn.selrilor.market.ui.adapters.BaseListAdapter;
import cn.selrilor.market.util.HtmlUtils;

public class MessageListAdapter extends BaseListAdapter<Message> {

    public MessageListAdapter(Context context) {
        super(context);
    }

    /**
     * Looks up the three TextViews once per inflated row; an id missing from messages_item leaves
     * that holder field null.
     */
    private MessageViewHolder createViewHolder(View convertView) {
        MessageViewHolder holder = new MessageViewHolder(this);
        holder.actionView = (TextView) convertView.findViewById(R.id.tv_action);
        holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
        holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
        return holder;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Message message = items.get(position);

        MessageViewHolder messageHolder;
        if (convertView == null) {
            // Inflated with no parent, so layout params declared on the row's root element are not
            // applied.
            convertView = inflater.inflate(R.layout.messages_item, null, false);
            messageHolder = createViewHolder(convertView);
            convertView.setTag(messageHolder);
        } else {
            // Every view inflated above gets its holder tag, so a recycled convertView already
            // carries one.
            messageHolder = (MessageViewHolder) convertView.getTag();
        }

        messageHolder.timeView.setText(TimeFormatter.formatTime(message.sendtime, "yyyy-MM-dd HH:mm:ss"));
        // Title and content go through HtmlUtils.formatHtml first, and Html.fromHtml then turns
        // the markup into styled text.
        messageHolder.actionView.setText(Html.fromHtml(HtmlUtils.formatHtml(message.title)));
        messageHolder.contentView.setText(Html.fromHtml(HtmlUtils.formatHtml(message.content)));
        return convertView;
    }
}
