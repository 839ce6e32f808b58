/*
 * Shows game categories as rows of icon, name and description. getView inflates a row only when no
 * recycled view is given and attaches a CategoryViewHolder as the row's tag. It then fills the
 * holder's views from the GameCategory at that position, loading the icon through the shared
 * ImageLoader.
 */
package cn.selrilor.market.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selrilor.common.image.loader.ImageLoader;
import cn.selrilor.market.R;
import cn.selrilor.market.model.GameCategory;

/**
 * 游戏分类列表
 */
public class CategoryAdapter extends BaseListAdapter<GameCategory>{

    public CategoryAdapter(Context context) {
        super(context);
    }

    private void initHolder(View root){
        CategoryViewHolder holder = new CategoryViewHolder(this);

        holder.iconImage = (ImageView) root.findViewById(R.id.iv_category_icon);
        holder.nameView = (TextView) root.findViewById(R.id.tv_category);
        holder.descView = (TextView) root.findViewById(R.id.tv_game_desc);
        root.setTag(holder);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            // The row is inflated with no parent, and its holder is stored as the tag so that a
            // recycled row skips the findViewById lookups.
            convertView = inflater.inflate(R.layout.game_category_list_item, null, false);
            initHolder(convertView);
        }
        CategoryViewHolder holder = (CategoryViewHolder) convertView.getTag();
        GameCategory category = items.get(position);


        //设置每项数据
        holder.nameView.setText(category.getName());
        ImageLoader.getInstance().loadImage(category.getIcon(), holder.iconImage);
        holder.descView.setText(category.getDes());

        return convertView;
    }

    @Override
    public void onClick(View view) {
    }
}
