/*
 * Stand-in for a media player library's UriSource, which no registry here serves: it keeps the
 * context and the Uri that it is given.
 */
package com.software.vt.vrvideorecorderfree;

import android.content.Context;
import android.net.Uri;

public class UriSource implements MediaSource {

    private final Context context;
    private final Uri uri;

    public UriSource(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
