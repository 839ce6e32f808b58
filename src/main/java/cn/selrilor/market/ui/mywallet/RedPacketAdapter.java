/*
 * Renders each red envelope record as a list row with a signed amount, a description and a time,
 * using the items, inflater and context inherited from BaseListAdapter. getView reuses a recycled
 * row through the holder stored in its tag, so each inflated row looks up its three TextViews only
 * once.
 */
package cn.selrilor.market.ui.mywallet;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.selrilor.common.util.TimeFormatter;
import cn.selrilor.market.R;
import cn.selrilor.market.model.RedEnvelopes;
import cn.selrilor.market.ui.adapters.BaseListAdapter;

/** 
 * @ClassName: RedPacketAdapter 
 * @Description: 红包明细适配器
 */
public class RedPacketAdapter extends BaseListAdapter<RedEnvelopes>{

	public RedPacketAdapter(Context context) {
		super(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means no recycled row is available, so a new row is inflated and its
		// views are cached in a holder set as the row's tag; a recycled row just reads that holder
		// back.
		RedEnvelopeViewHolder holder = null;
		if(convertView == null){
			holder = new RedEnvelopeViewHolder(this);
			convertView = inflater.inflate(R.layout.red_packet_list_item, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_total);
			holder.amountView = (TextView) convertView.findViewById(R.id.tv_action);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(holder);
		}else{
			holder = (RedEnvelopeViewHolder) convertView.getTag();
		}
		RedEnvelopes envelopes = items.get(position);
		if(envelopes != null){
			// An op of 1 is shown in green as income with a leading plus; any other value is shown
			// in red with a minus, e.g. op 2 with money 5 gives "-  5".
			if(envelopes.getOp() == 1){
				holder.titleView.setText("+  " + envelopes.getMoney());
				holder.titleView.setTextColor(context.getResources().getColor(R.color.green_26bb1b));
			}else{
				holder.titleView.setText("-  " + envelopes.getMoney());
				holder.titleView.setTextColor(context.getResources().getColor(R.color.hucn_red));
			}
			
			// Null parts are replaced with empty strings on the model itself, so the joined text
			// never shows "null", and the change stays on the list item.
			if(envelopes.getAction_param() == null){
				envelopes.setAction_param("");
			}
			if(envelopes.getAction_name() == null){
				envelopes.setAction_name("");
			}
			holder.amountView.setText(envelopes.getAction_name() + envelopes.getAction_param());
			holder.timeView.setText(TimeFormatter.formatTime(envelopes.getCtime(), "yyyy-MM-dd HH:mm"));
		}
		return convertView;
	}
	
}
