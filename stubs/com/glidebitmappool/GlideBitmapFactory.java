/*
 * Small working replacement for the GlideBitmapPool library's GlideBitmapFactory: decodes a
 * resource into a mutable bitmap that the pool can take back.
 */
package com.glidebitmappool;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class GlideBitmapFactory {

    public static Bitmap decodeResource(Resources resources, int id) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        return BitmapFactory.decodeResource(resources, id, options);
    }
}
