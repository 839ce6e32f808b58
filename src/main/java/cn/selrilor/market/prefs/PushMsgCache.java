/*
 * Caches a single PullMsg in the private SharedPreferences file "pushMsg" by splitting it into six
 * keyed fields and rebuilding it on read. Each save overwrites the message saved before it.
 */
package cn.selrilor.market.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import cn.selrilor.market.model.PullMsg;

public class PushMsgCache {

    private SharedPreferences prefs;

    public PushMsgCache(Context context) {
        prefs = context.getSharedPreferences("pushMsg", Context.MODE_PRIVATE);
    }

    /**
     * pullMsg must be non-null; all six fields go into one editor and are committed together.
     */
    public void savePushMsg(PullMsg pullMsg) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("adtitle", pullMsg.getAdtitle());
        editor.putString("describe", pullMsg.getDescribe());
        editor.putString("image", pullMsg.getImage());
        editor.putString("url", pullMsg.getUrl());
        editor.putInt("id", pullMsg.getId());
        editor.putInt("subtype", pullMsg.getSubtype());
        editor.commit();
    }

    /**
     * Always returns a new PullMsg; fields never saved come back as null strings and 0 for the id
     * and subtype.
     */
    public PullMsg getPushMsg() {
        PullMsg pushMsg = new PullMsg();
        pushMsg.setAdtitle(prefs.getString("adtitle", null));
        pushMsg.setDescribe(prefs.getString("describe", null));
        pushMsg.setId(prefs.getInt("id", 0));
        pushMsg.setImage(prefs.getString("image", null));
        pushMsg.setSubtype(prefs.getInt("subtype", 0));
        pushMsg.setUrl(prefs.getString("url", null));
        return pushMsg;
    }
}
