/*
 * Starts the device camera so it saves its photo to a file URI from getImageFile. That URI is kept
 * in the inherited mProcessingPhotoUri.
 */
package com.caldemex.gameOfKiss.imagePicker;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

public class CameraPickerManager extends PickerManager {

    public CameraPickerManager(Activity mainActivity) {
        super(mainActivity);
    }

    public void sendToExternalApp(){
        Intent intentPicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        mProcessingPhotoUri = getImageFile();
        intentPicture.putExtra(MediaStore.EXTRA_OUTPUT, mProcessingPhotoUri);
        // Request code 200 marks this capture when the activity gets its result.
        activity.startActivityForResult(intentPicture, 200);
    }


}
