/*
 * Robolectric tests that drive the splash, MainActivity and the picker screens as a user would,
 * with native graphics so that real pixels are drawn. The helpers idle the main looper before
 * finding RecyclerView rows, type names into the name dialog, and play the outside apps by
 * answering the intents started for a result. Picker tests chain openPicker, a gallery or camera
 * answer, and crop, which writes the file uCrop would write and answers OK. Stored players are
 * read back through PersonRepository. An @After hook clears FileProvider's static cache between
 * tests.
 */
package com.caldemex.gameOfKiss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldemex.gameOfKiss.activities.MainActivity;
import com.caldemex.gameOfKiss.activities.SplashScreenActivity;
import com.caldemex.gameOfKiss.entities.Person;
import com.caldemex.gameOfKiss.imagePicker.TempActivity;
import com.caldemex.gameOfKiss.repositories.PersonRepository;
import com.orm.SugarContext;
import com.yalantis.ucrop.UCrop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

/** Each job of the game, driven through its screens as a user drives them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {

    /** Robolectric keeps static state between tests: FileProvider's roots of the last test's folders. */
    @After
    public void forgetFileProviderRoots() throws Exception {
        // The cache is a private field of the support library found by reflection, so renaming it
        // there makes every test fail in teardown with NoSuchFieldException.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private static void idle(long millis) {
        // The main looper is paused under Robolectric. idleFor moves its clock forward and runs
        // tasks due within that span, and 0 runs only the tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static View row(Activity activity, int position) {
        // Idling first applies pending adapter and layout work. findViewHolderForAdapterPosition
        // gives null for a row that is not laid out, and the next call would then throw.
        idle(0);
        RecyclerView rows = activity.findViewById(R.id.recyclerView);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String toastText() {
        // The game's toast uses a custom view whose text sits in title_tv. getLatestToast is null
        // when no toast has been shown.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.title_tv)).getText().toString();
    }

    private static Person stored(int personId) {
        // Reads the database afresh on each call, so it shows what the screen actually saved.
        return new PersonRepository().getPerson(personId);
    }

    /** Writes a small picture, as the camera or the crop screen would. */
    private static void writePicture(String path) throws Exception {
        new File(path).getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(path)) {
            // An 8x8 PNG is enough for the screen to decode the file into a drawable.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Names a row's player through the name dialog, with OK. */
    private static Dialog typeName(Activity activity, int position, String name) {
        // Opens the dialog by tapping the row's name, fills its field and presses OK. It then
        // idles 800 ms so work the screen posts afterwards has run. The dialog is returned so that
        // callers can check whether a refused name left it open.
        row(activity, position).findViewById(R.id.name1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.title_tv)).setText(name);
        dialog.findViewById(R.id.ok_tv).performClick();
        idle(800);
        return dialog;
    }

    /** Taps a row's camera or gallery text and returns the picker's screen. */
    private static Activity openPicker(Activity main, int position, int pickerId) {
        row(main, position).findViewById(pickerId).performClick();
        // Activity.startActivity goes through startActivityForResult with code -1, so
        // TempActivity's launch shows up here.
        Intent temp = shadowOf(main).getNextStartedActivityForResult().intent;
        // setup runs onCreate, which starts the outside app, so that app's intent is left on the
        // picker's shadow.
        return Robolectric.buildActivity(TempActivity.class, temp).setup().get();
    }

    /** Plays the crop screen: checks what it was given, writes the cropped picture, answers OK. */
    private static Uri crop(Activity picker, Uri expectedSource) throws Exception {
        // The crop was started by the picker's own onActivityResult after the first OK answer.
        ShadowActivity.IntentForResult crop = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        assertEquals(expectedSource, crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        // Shows that the builder's crop colour resource reached uCrop's options as a resolved ARGB
        // value.
        assertEquals(0xFFC2185B, crop.intent.getIntExtra(UCrop.Options.EXTRA_TOOL_BAR_COLOR, 0));
        Uri output = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // The path must show the wkw folder, the wkw name and a time stamp of digits. The path
        // itself is the failure message.
        assertTrue(output.getPath(), output.getPath().matches(".*/Pictures/wkw/wkw_\\d+\\.jpg"));
        writePicture(output.getPath());
        // Answering with the crop intent's request code sends the picker down the listener branch,
        // which stores the picture and finishes.
        shadowOf(picker).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        assertTrue(picker.isFinishing());
        return output;
    }

    private static Uri pickFromGallery(Activity main, int position) throws Exception {
        Activity picker = openPicker(main, position, R.id.gallery1);
        ShadowActivity.IntentForResult pick = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Never opened, because the crop is played by hand. It is only compared with uCrop's
        // input.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        return crop(picker, picked);
    }

    /** Stores both players with a name and a picture, as earlier games left them. */
    private static ActivityController<MainActivity> startWithBothPlayers() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Sugar gets a context here because the repository writes before any activity is built.
        SugarContext.init(context);
        PersonRepository repository = new PersonRepository();
        for (int id = 1; id <= 2; id++) {
            String path = context.getExternalFilesDir(null) + "/player" + id + ".png";
            writePicture(path);
            Person person = repository.getPerson(id);
            repository.saveNameToDb(person, id == 1 ? "Ann" : "Bob");
            repository.saveImageUriToDb(person, Uri.fromFile(new File(path)));
        }
        // The screen is built only after both players are stored, so it starts in the state of a
        // complete game.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void splashOpensMainScreen() throws Exception {
        // Left before its three seconds, the splash opens nothing.
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().pause().stop().destroy().get();
        // The wait is 70 times 50 ms, 3.5 s of real time, beyond the splash's three seconds,
        // because its countdown does not follow the paused looper.
        for (int i = 0; i < 70; i++) {
            Thread.sleep(50);
            idle(0);
        }
        assertNull(shadowOf(splash).getNextStartedActivity());
        // launch also proves that the manifest's launcher leads on to MainActivity.
        assertTrue(StartApp.launch().get() instanceof MainActivity);
    }

    @Test
    public void mainScreenShowsBothPlayersAndTheHint() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Tap to write your name", ((TextView) row(main, 0).findViewById(R.id.name1)).getHint().toString());
        assertEquals("Tap to write his/her name", ((TextView) row(main, 1).findViewById(R.id.name1)).getHint().toString());
        // The hint toast is posted with a delay, and 700 ms lets it appear.
        idle(700);
        assertEquals("Add pictures and name \n to start the game", toastText());
        // The animation stays hidden while either player lacks a name or a picture.
        assertFalse(main.animationLayout.isShown());
    }

    @Test
    public void nameDialogSavesTheCleanedName() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The digit is replaced by a space, so "Ann3Marie" is stored and shown as "Ann Marie".
        Dialog dialog = typeName(main, 0, "Ann3Marie");
        assertFalse(dialog.isShowing());
        assertEquals("Ann Marie", stored(1).getName());
        assertEquals("Ann Marie", ((TextView) row(main, 0).findViewById(R.id.name1)).getText().toString());

        // The keyboard's Done saves too; the dialog opens with the name in it.
        row(main, 1).findViewById(R.id.name1).performClick();
        EditText field = ShadowDialog.getLatestDialog().findViewById(R.id.title_tv);
        field.setText("Bob");
        // Done on the keyboard calls the dialog's editor-action listener, which saves the name as
        // OK does.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle(800);
        assertEquals("Bob", stored(2).getName());

        row(main, 0).findViewById(R.id.name1).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("Ann Marie", ((EditText) dialog.findViewById(R.id.title_tv)).getText().toString());
        dialog.findViewById(R.id.cancel_tv).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(main.mainLayout.isShown());
    }

    @Test
    public void nameDialogRefusesAnEmptyOrTakenName() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        typeName(main, 0, "Ann");
        // "ANN" is refused because "Ann" is already taken, which shows that names are compared
        // without regard to case. The dialog stays open for a correction.
        Dialog dialog = typeName(main, 1, "ANN");
        assertTrue(dialog.isShowing());
        assertEquals("Please write a correct name!", toastText());
        assertEquals("", stored(2).getName());
        dialog.findViewById(R.id.cancel_tv).performClick();

        // The count is taken first so that exactly one new toast can be asserted for the empty
        // name.
        int toasts = ShadowToast.shownToastCount();
        typeName(main, 0, "");
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("Please write a correct name!", toastText());
        assertEquals("Ann", stored(1).getName());
    }

    @Test
    public void galleryPictureIsCroppedShownAndStored() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Uri output = pickFromGallery(main, 0);
        // The player keeps the crop's output Uri, not the gallery's content Uri.
        assertEquals(output.toString(), stored(1).getImageUri());
        assertNotNull(((ImageView) row(main, 0).findViewById(R.id.imageView1)).getDrawable());
        assertTrue(row(main, 0).findViewById(R.id.close1).isShown());
    }

    @Test
    public void cameraPictureIsCroppedShownAndStored() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity picker = openPicker(main, 1, R.id.camera1);
        ShadowActivity.IntentForResult shot = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // The camera asks with request code 200, the gallery with 100.
        assertEquals(200, shot.requestCode);
        Uri photo = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The authority is the package name plus ".fileprovider", the same one that getImageFile
        // uses.
        assertEquals("com.caldemex.gameOfKiss.fileprovider", photo.getAuthority());
        // With null data, PickerManager falls back to mProcessingPhotoUri, so the crop's source
        // must be the photo Uri.
        shadowOf(picker).receiveResult(shot.intent, Activity.RESULT_OK, null);
        Uri output = crop(picker, photo);
        assertEquals(output.toString(), stored(2).getImageUri());
        assertNotNull(((ImageView) row(main, 1).findViewById(R.id.imageView1)).getDrawable());
    }

    @Test
    public void cancelledPickOrCropHandsOnNothing() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity picker = openPicker(main, 0, R.id.gallery1);
        // A cancelled pick finishes the picker at once and starts no crop.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(picker.isFinishing());
        assertNull(shadowOf(picker).getNextStartedActivityForResult());

        picker = openPicker(main, 0, R.id.gallery1);
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // A cancelled crop also finishes the picker, and no Uri reaches the player.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(picker.isFinishing());
        assertNull(stored(1).getImageUri());
    }

    @Test
    public void closeButtonDeletesThePicture() throws Exception {
        MainActivity main = startWithBothPlayers().get();
        // Both players have a name and a picture, so the animation is shown from the start.
        assertTrue(main.animationLayout.isShown());
        row(main, 0).findViewById(R.id.close1).performClick();
        // Tapping close clears the picture on screen and in storage. An incomplete pair then hides
        // both the animation and the button panel.
        assertNull(((ImageView) row(main, 0).findViewById(R.id.imageView1)).getDrawable());
        assertNull(stored(1).getImageUri());
        assertFalse(main.animationLayout.isShown());
        assertFalse(main.buttonAndCheckBoxRelativeLayout.isShown());
    }

    @Test
    public void aTurnCountsShowsTheResultAndBringsTheButtonBack() throws Exception {
        ActivityController<MainActivity> screen = startWithBothPlayers();
        MainActivity main = screen.get();
        idle(700);
        assertNull(ShadowToast.getLatestToast());
        assertTrue(main.resultButton.isShown());
        // With the box checked, the result names a place. That is why the pattern below accepts
        // only the forms with "on".
        main.checkBox.setChecked(true);
        main.resultButton.performClick();
        idle(0);
        String counters = ((TextView) row(main, 0).findViewById(R.id.counter1)).getText() + ","
                + ((TextView) row(main, 1).findViewById(R.id.counter1)).getText();
        // Exactly one player's counter went up by one, and which one is random.
        assertTrue(counters, counters.equals("1,0") || counters.equals("0,1"));
        String kisser = counters.equals("1,0") ? "Ann" : "Bob";
        assertTrue(main.result1tv.getText().toString(), main.result1tv.getText().toString()
                .matches(kisser + "\n will kiss on(\n(Ann|Bob)'s\n.+| anywhere \n(Ann|Bob) wants)"));
        assertFalse(main.resultButton.isShown());

        // The progress circle fills in the wave colour while the button is away.
        View progress = main.findViewById(R.id.circle_progress);
        Bitmap picture = Bitmap.createBitmap(progress.getWidth(), progress.getHeight(), Bitmap.Config.ARGB_8888);
        // The loop waits up to 100 times 50 ms, in real time, for the button to come back.
        for (int i = 0; i < 100 && !main.resultButton.isShown(); i++) {
            Thread.sleep(50);
            idle(0);
            // After about a second, a point at nine tenths of the height on the centre line lies
            // inside the circle near its bottom, the first part to be filled.
            if (i == 20) {
                progress.draw(new Canvas(picture));
                assertEquals(Color.parseColor("#d90d29"),
                        picture.getPixel(picture.getWidth() / 2, picture.getHeight() * 9 / 10));
            }
        }
        assertTrue(main.resultButton.isShown());
        assertTrue(main.resultButton.isClickable());
        // Erasing to transparent first means a 0 pixel proves that nothing was filled once the
        // button is back.
        picture.eraseColor(0);
        progress.draw(new Canvas(picture));
        assertEquals(0, picture.getPixel(picture.getWidth() / 2, picture.getHeight() * 9 / 10));

        // Once the screen is gone, its heartbeat no longer posts itself.
        screen.pause().stop().destroy();
        idle(2000);
        // No task is left on the main looper after two seconds.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void namesAndPicturesComeBackOnTheNextStart() throws Exception {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        typeName(first.get(), 0, "Ann");
        pickFromGallery(first.get(), 0);
        // The first screen is destroyed so that the second can only get the name and picture from
        // storage.
        first.pause().stop().destroy();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View row = row(main, 0);
        assertEquals("Ann", ((TextView) row.findViewById(R.id.name1)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.imageView1)).getDrawable());
        // A new player's counter shows 0.
        assertEquals("0", ((TextView) row.findViewById(R.id.counter1)).getText().toString());
    }
}
