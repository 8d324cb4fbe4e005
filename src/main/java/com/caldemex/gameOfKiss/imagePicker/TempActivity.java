/*
 * Hosts one pick. onCreate points the shared manager at itself and starts the outside app, and
 * every result is passed to the manager, which finishes this screen when the pick ends.
 */
package com.caldemex.gameOfKiss.imagePicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * An invisible screen that the picker's outside apps and the crop screen answer to. It closes
 * when the pick ends.
 */
public class TempActivity extends Activity {
    /**
     * Set only by PickerBuilder.start. A TempActivity launched any other way finds it null.
     */
    static PickerManager pickerManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pickerManager.activity = this;
        // The pick starts only on the first creation, so a screen recreated with saved state waits
        // for the pending answer and does not start a second pick.
        if (savedInstanceState == null) {
            pickerManager.sendToExternalApp();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        pickerManager.onActivityResult(requestCode, resultCode, data);
    }
}
