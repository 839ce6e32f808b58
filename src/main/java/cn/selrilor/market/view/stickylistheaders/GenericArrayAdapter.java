package cn.selrilor.market.view.stickylistheaders;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * This is an ArrayAdapter of SectionItems that also exposes the same array it was built from.
 */
public class GenericArrayAdapter<T> extends ArrayAdapter<SectionItem<T>>{
	
	   public final SectionItem<T>[] items;

	public GenericArrayAdapter(Context context,int resource, SectionItem<T>[] items) {
		super(context, resource, items);
		this.items = items;
	}

}
