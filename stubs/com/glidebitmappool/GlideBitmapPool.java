/*
 * Small working replacement for the GlideBitmapPool library, which no registry here serves: a pool
 * of mutable bitmaps, bounded by bytes, that hands back a kept bitmap of the asked size and config.
 */
package com.glidebitmappool;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GlideBitmapPool {

    private static final List<Bitmap> pool = new ArrayList<>();
    private static int maxBytes;
    private static int currentBytes;

    public static synchronized void initialize(int maxBytes) {
        clearMemory();
        GlideBitmapPool.maxBytes = maxBytes;
    }

    public static synchronized Bitmap getBitmap(int width, int height, Bitmap.Config config) {
        Iterator<Bitmap> it = pool.iterator();
        while (it.hasNext()) {
            Bitmap bitmap = it.next();
            if (bitmap.getWidth() == width && bitmap.getHeight() == height && bitmap.getConfig() == config) {
                it.remove();
                currentBytes -= bitmap.getAllocationByteCount();
                bitmap.eraseColor(Color.TRANSPARENT);
                return bitmap;
            }
        }
        return Bitmap.createBitmap(width, height, config);
    }

    public static synchronized void putBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled() || pool.contains(bitmap)) {
            return;
        }
        int bytes = bitmap.getAllocationByteCount();
        // When the pool is full, this stub recycles the incoming bitmap and keeps the older ones,
        // whereas Glide's LRU pool evicts its least recently used bitmaps to make room.
        if (bitmap.isMutable() && currentBytes + bytes <= maxBytes) {
            pool.add(bitmap);
            currentBytes += bytes;
        } else {
            bitmap.recycle();
        }
    }

    public static synchronized void clearMemory() {
        for (Bitmap bitmap : pool) {
            bitmap.recycle();
        }
        pool.clear();
        currentBytes = 0;
    }
}
