/*
 * Stand-in for the Cardboard VR SDK's CardboardActivity (the SDK is not served by any registry
 * here). It keeps the activity's CardboardView and, when asked to, turns a tap on that view into a
 * Cardboard trigger. It has no head tracking and no headset of its own.
 */
package com.google.vrtoolkit.cardboard;

import android.app.Activity;
import android.view.View;

public class CardboardActivity extends Activity {

    private boolean convertTapIntoTrigger;

    public void setCardboardView(CardboardView cardboardView) {
        cardboardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (convertTapIntoTrigger) {
                    onCardboardTrigger();
                }
            }
        });
    }

    public void setConvertTapIntoTrigger(boolean enabled) {
        convertTapIntoTrigger = enabled;
    }

    public void onCardboardTrigger() {
    }
}
