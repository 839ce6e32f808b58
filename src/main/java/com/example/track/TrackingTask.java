/*
 * Runs one tracking upload: it builds a TrackSession from the parameter map and sends it to
 * TrackConfig.target, catching any Throwable and reporting it instead.
 */
package com.example.track;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class TrackingTask implements Runnable {
    final TrackConfig owner;
    private final Context context;
    private final Map params;

    TrackingTask(TrackConfig config, Context context, Map map) {
        this.owner = config;
        this.context = context;
        this.params = map;
    }

    public void run() {
        try {
            TrackSession session = new TrackSession();
            session.prepare(this.context, this.params);
            session.send(this.context, TrackConfig.target);
        } catch (Throwable error) {
            // report the failure with the first 20 characters of the ids
            List arrayList = new ArrayList();
            // An id is added only when it is longer than 20 characters, and then cut to its first
            // 20; shorter or missing ids are left out, and the error description always comes
            // last.
            if (this.params.get("tid") != null && ((String) this.params.get("tid")).length() > 20) {
                arrayList.add(((String) this.params.get("tid")).substring(0, 20));
            }
            if (this.params.get("utdid") != null && ((String) this.params.get("utdid")).length() > 20) {
                arrayList.add(((String) this.params.get("utdid")).substring(0, 20));
            }
            arrayList.add(ErrorReporter.describe(error));
            ErrorReporter.report(arrayList);
        }
    }
}
