/*
 * A subclass's sendToExternalApp opens the outside app. onActivityResult then routes the answer: a
 * result that is not OK finishes the screen, a crop result goes to the listener and finishes, and
 * any other result starts uCrop into a fresh file. All settings come from PickerBuilder's
 * package-level writes. activity is replaced by TempActivity, so every finish and start here acts
 * on that screen.
 */
package com.caldemex.gameOfKiss.imagePicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import com.yalantis.ucrop.UCrop;

import java.io.File;

/**
 * Sends the user to an outside app for a picture, crops what comes back with uCrop into the
 * image file and hands that file's Uri to the listener. The results arrive in TempActivity,
 * which becomes activity while the pick runs.
 */
public abstract class PickerManager {
    protected Activity activity;
    /**
     * Used as the crop source when a result carries no data Uri.
     */
    protected Uri mProcessingPhotoUri;
    PickerBuilder.onImageReceivedListener imageReceivedListener;
    String imageName;
    String folderName;
    boolean withTimeStamp;
    int cropScreenColor;
    /**
     * Set by getImageFile and read as the crop's destination, so each pick overwrites the previous
     * file reference.
     */
    private File imageFile;

    public PickerManager(Activity activity) {
        this.activity = activity;
    }

    public abstract void sendToExternalApp();

    /**
     * Makes a new file under the app's own pictures folder, named after the builder's folder,
     * name and time stamp, and returns a Uri that another app may write.
     */
    protected Uri getImageFile() {
        File folder = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), folderName);
        folder.mkdirs();
        // For example, imageName "wkw", folderName "wkw" and withTimeStamp true give
        // Pictures/wkw/wkw_<millis>.jpg. Without the time stamp, each pick reuses the same file
        // name.
        String timeStamp = withTimeStamp ? "_" + System.currentTimeMillis() : "";
        imageFile = new File(folder, imageName + timeStamp + ".jpg");
        // The authority must match a FileProvider declared for the package with this suffix.
        // getUriForFile throws IllegalArgumentException for a file outside that provider's
        // configured paths.
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", imageFile);
    }

    /**
     * A picked picture goes to the crop screen, a cropped one to the listener. A cancelled pick or
     * crop hands on nothing.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is checked before the request code, so a cancelled crop also finishes
        // without calling the listener.
        if (resultCode != Activity.RESULT_OK) {
            activity.finish();
        } else if (requestCode == UCrop.REQUEST_CROP) {
            // The listener must have been set on the builder. With none, this call throws before
            // finish runs.
            imageReceivedListener.onImageReceived(UCrop.getOutput(data));
            activity.finish();
        } else {
            // The gallery hands its picture in data, the camera wrote into mProcessingPhotoUri. The
            // crop screen copies it into a new image file and crops that.
            Uri source = data != null && data.getData() != null ? data.getData() : mProcessingPhotoUri;
            // The returned Uri is dropped. The call is made to set imageFile for the crop
            // destination.
            getImageFile();
            UCrop.Options options = new UCrop.Options();
            // cropScreenColor must name a colour resource, because getColor throws
            // Resources.NotFoundException for an id that has none.
            int color = ContextCompat.getColor(activity, cropScreenColor);
            options.setToolbarColor(color);
            options.setStatusBarColor(color);
            options.setActiveWidgetColor(color);
            // uCrop is started for a result with UCrop.REQUEST_CROP from TempActivity, so its
            // answer comes back through this same method.
            UCrop.of(source, Uri.fromFile(imageFile)).withOptions(options).start(activity);
        }
    }
}
