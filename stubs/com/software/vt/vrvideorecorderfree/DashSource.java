/*
 * Stand-in for a media player library's DashSource, which no registry here serves: it keeps the
 * context, the manifest's Uri and the adaptation logic that it is given, and reads no manifest.
 */
package com.software.vt.vrvideorecorderfree;

import android.content.Context;
import android.net.Uri;

public class DashSource implements MediaSource {

    private final Context context;
    private final Uri uri;
    private final SimpleRateBasedAdaptationLogic adaptationLogic;

    public DashSource(Context context, Uri uri, SimpleRateBasedAdaptationLogic adaptationLogic) {
        this.context = context;
        this.uri = uri;
        this.adaptationLogic = adaptationLogic;
    }

    public Uri getUri() {
        return uri;
    }
}
