/*
 * Builds two side-by-side halves, one for each eye, each a vertical column with a text line above
 * a horizontal progress bar. Every public method makes the same change to both halves, so both
 * eyes see matching content. A toast starts at alpha 0. show3DToast raises it to full alpha, then
 * animates it back to zero, and hide3DToast cancels that animation. The depth offset is stored and
 * applied again whenever the width changes, because the shift is a fraction of the width.
 */
package com.software.vt.vrvideorecorderfree;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The VR screens' stereo overlay: a left and a right half, one for each eye, each with a line of
 * text and a progress bar from 0 to 100.
 */
public class CardboardOverlayView extends LinearLayout {

    /**
     * The text stays fully visible for this long before it starts to fade. With the fade below, a
     * toast is gone about 4 seconds after it is shown.
     */
    private static final long TOAST_SHOWN_MS = 3000;
    private static final long TOAST_FADE_MS = 1000;

    private final LinearLayout[] halves = new LinearLayout[2];
    private final TextView[] texts = new TextView[2];
    private final ProgressBar[] progressBars = new ProgressBar[2];
    /**
     * A fraction of the overlay's width; the left half moves by minus this times the width and the
     * right half by plus it.
     */
    private float depthOffset;

    public CardboardOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < 2; i++) {
            halves[i] = new LinearLayout(context);
            halves[i].setOrientation(VERTICAL);
            halves[i].setGravity(Gravity.CENTER);

            texts[i] = new TextView(context);
            texts[i].setTextColor(Color.WHITE);
            texts[i].setShadowLayer(3f, 0f, 0f, Color.BLACK);
            texts[i].setGravity(Gravity.CENTER);
            // Hidden until show3DToast raises it.
            texts[i].setAlpha(0f);
            halves[i].addView(texts[i]);

            progressBars[i] = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            progressBars[i].setMax(100);
            // INVISIBLE keeps the bar's space in the layout, so showing it later does not move the
            // text.
            progressBars[i].setVisibility(View.INVISIBLE);
            halves[i].addView(progressBars[i], new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            // A width of 0 with weight 1 gives each half an equal share of the overlay's width.
            addView(halves[i], new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        }
    }

    public void show3DToast(int resId) {
        show3DToast(getContext().getString(resId));
    }

    /**
     * Shows the message in both halves; it fades after a few seconds.
     */
    public void show3DToast(String message) {
        for (TextView text : texts) {
            text.setText(message);
            // Stops any fade left from an earlier toast, so that it cannot pull the new text back
            // to zero early.
            text.animate().cancel();
            text.setAlpha(1f);
            // The text holds at alpha 1 for 3000 ms, then fades to 0 over 1000 ms.
            text.animate().alpha(0f).setStartDelay(TOAST_SHOWN_MS).setDuration(TOAST_FADE_MS);
        }
    }

    public void hide3DToast() {
        for (TextView text : texts) {
            text.animate().cancel();
            text.setAlpha(0f);
        }
    }

    public void showProgressBar() {
        for (ProgressBar bar : progressBars) {
            bar.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgressBar() {
        for (ProgressBar bar : progressBars) {
            bar.setVisibility(View.INVISIBLE);
        }
    }

    public boolean isProgressBarShow() {
        // Reads only the left bar, because the two bars' visibility is changed only together.
        return progressBars[0].getVisibility() == View.VISIBLE;
    }

    public void updateProgress(int progress) {
        for (ProgressBar bar : progressBars) {
            bar.setProgress(progress);
        }
    }

    /**
     * Moves the two halves' contents apart by this fraction of the overlay's width, for depth.
     */
    public void setDepthOffset(float offset) {
        depthOffset = offset;
        // getWidth() is 0 before layout, so the shift stays 0 until onSizeChanged applies it again
        // with the real width.
        applyDepthOffset(getWidth());
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        applyDepthOffset(width);
    }

    private void applyDepthOffset(int width) {
        // For example, an offset of 0.01 at a width of 1000 moves the left half 10 px left and the
        // right half 10 px right.
        halves[0].setTranslationX(-depthOffset * width);
        halves[1].setTranslationX(depthOffset * width);
    }
}
