/*
 * Opens the system's picker for an image from external media. It starts it from whatever activity
 * PickerManager holds, which TempActivity sets to itself before it calls this.
 */
package com.caldemex.gameOfKiss.imagePicker;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

public class GalleryPickerManager extends PickerManager {

    public GalleryPickerManager(Activity mainActivity) {
        super(mainActivity);
    }

    public void sendToExternalApp(){
        Intent intentPicture = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The picked picture's URI comes back in the result's data, tagged with request code 100.
        activity.startActivityForResult(intentPicture, 100);
    }
}
