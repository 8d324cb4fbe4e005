/*
 * The constructor chooses the camera or gallery manager, and each setter writes straight into that
 * manager's package fields and returns the builder for chaining. start parks the manager in
 * TempActivity's static field and opens TempActivity, which runs the pick. Every setting must be
 * made before start, because the manager is read from that moment on.
 */
package com.caldemex.gameOfKiss.imagePicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Sets up a pick from the gallery (type 0) or the camera (type 1) and starts it.
 */
public class PickerBuilder {
    private final Activity activity;
    private final PickerManager pickerManager;

    public interface onImageReceivedListener {
        void onImageReceived(Uri imageUri);
    }

    public PickerBuilder(Activity activity, int type) {
        this.activity = activity;
        // Any type other than 1, not only 0, gives the gallery.
        pickerManager = type == 1 ? new CameraPickerManager(activity) : new GalleryPickerManager(activity);
    }

    public PickerBuilder setOnImageReceivedListener(onImageReceivedListener listener) {
        pickerManager.imageReceivedListener = listener;
        return this;
    }

    public PickerBuilder setImageName(String imageName) {
        pickerManager.imageName = imageName;
        return this;
    }

    public PickerBuilder setImageFolderName(String folderName) {
        pickerManager.folderName = folderName;
        return this;
    }

    public PickerBuilder withTimeStamp(boolean withTimeStamp) {
        pickerManager.withTimeStamp = withTimeStamp;
        return this;
    }

    /**
     * The value is a colour resource id, not an ARGB value, because PickerManager resolves it with
     * ContextCompat.getColor.
     */
    public PickerBuilder setCropScreenColor(int cropScreenColor) {
        pickerManager.cropScreenColor = cropScreenColor;
        return this;
    }

    public void start() {
        // The hand-off goes through a static field because an Intent cannot carry the manager
        // object. It must be set before startActivity, since TempActivity.onCreate reads it at
        // once.
        TempActivity.pickerManager = pickerManager;
        activity.startActivity(new Intent(activity, TempActivity.class));
    }
}
