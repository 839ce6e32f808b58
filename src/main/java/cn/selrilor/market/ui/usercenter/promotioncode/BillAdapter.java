/*
 * Binds Bill items to rows of the bill list, recycling row views through a holder stored in each
 * view's tag. Type 0 rows read as earnings with a plus sign in red, and type 1 rows as withdrawals
 * with a minus sign in green; any other type sets only the date.
 */
package cn.selrilor.market.ui.usercenter.promotioncode;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.selrilor.market.R;
import cn.selrilor.market.model.Bill;
import cn.selrilor.market.ui.adapters.BaseListAdapter;

/**
 * 账单（收益/提现）列表的列表适配器类
 *
 */
public class BillAdapter extends BaseListAdapter<Bill> {

    public BillAdapter(Context context) {
        super(context);
    }

    private BillViewHolder createHolder(View convertView) {
        final BillViewHolder holder = new BillViewHolder(this);

        holder.labelText = (TextView) convertView.findViewById(R.id.tv_label);
        holder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
        holder.discountText = (TextView) convertView.findViewById(R.id.tv_discount);

        return holder;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BillViewHolder holder;
        if (convertView == null) {
            // A fresh row is inflated only when there is none to recycle, and its holder is cached
            // in the tag so later reuse skips the findViewById lookups.
            convertView = inflater.inflate(R.layout.bill_list_item_layout, null, false);
            holder = createHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BillViewHolder) convertView.getTag();
        }
        Bill bill = items.get(position);

        if (bill != null) {
            holder.dateText.setText(bill.time);

            // Both cases set color, label and amount, so a recycled row does not keep the other
            // type's styling; other types leave label, amount and color from the row's previous
            // use.
            switch (bill.type) {
                case 0:
                    holder.discountText.setTextColor(context.getResources().getColor(R.color.red_cc1e3e));
                    holder.labelText.setText(context.getString(R.string.earnings_label));
                    holder.discountText.setText("+" + bill.money);
                    break;
                case 1:
                    holder.discountText.setText("-" + bill.money);
                    holder.discountText.setTextColor(context.getResources().getColor(R.color.green_12890f));
                    holder.labelText.setText(context.getString(R.string.withdraw_deposits_label));
                    break;
                default:
                    break;
            }
        }


        return convertView;
    }
}
