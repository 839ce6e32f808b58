/*
 * Raw Parcelable.Creator behind TabInfo.CREATOR: createFromParcel builds a TabInfo through its
 * Parcel constructor, and newArray returns a TabInfo array of the requested size.
 */
package cn.selrilor.common.view.indicatorview;

import android.os.Parcel;
import android.os.Parcelable;

import cn.selrilor.common.view.indicatorview.IndicatorHelper.TabInfo;

class TabInfoCreator implements Parcelable.Creator {

    public TabInfo createTabInfo(Parcel p) {
        return new TabInfo(p);
    }

    public TabInfo[] newTabInfoArray(int size) {
        return new TabInfo[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return createTabInfo(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newTabInfoArray(size);
    }

}
