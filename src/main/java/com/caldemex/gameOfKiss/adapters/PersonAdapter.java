/*
 * Shows a list of people as RecyclerView rows, each with a photo, a name and a counter, and
 * switches layouts on the hosting MainActivity on and off to match. Binding fills each row from
 * its Person; setCounter raises one person's counter, records that person's id and rebinds, and
 * the row whose id matches then plays a simulated tap on its ripple view. Each row holder wires
 * camera and gallery pickers, a name dialog and a delete button, which save changes through the
 * activity's PersonRepository. The holders share personId, isResultTextShown and dialog with the
 * adapter. Binding and several handlers read data.get(0) and data.get(1), so the list needs at
 * least two people.
 */
package com.caldemex.gameOfKiss.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.caldemex.gameOfKiss.IdGenerator.StaticFields;
import com.caldemex.gameOfKiss.R;
import com.caldemex.gameOfKiss.activities.MainActivity;
import com.caldemex.gameOfKiss.entities.Person;
import com.caldemex.gameOfKiss.imagePicker.PickerBuilder;
import com.caldemex.gameOfKiss.repositories.PersonRepository;
import com.caldemex.gameOfKiss.utilities.CustomToast;
import com.github.hujiaweibujidao.wava.Techniques;
import com.github.hujiaweibujidao.wava.YoYo;

import java.util.Collections;
import java.util.List;

public class PersonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  
  /**
   * The constructor replaces this default with the caller's list reference, so removeAt, clear and
   * addAll change that same list.
   */
  List<Person> data = Collections.emptyList();
  public Dialog dialog;
  public boolean isDialogShowing = false;
  private LayoutInflater inflater;
  MainActivity activity;
  Context context;
  /**
   * When false, hideOrShowViews hides the activity's lower layout. setCounter sets it true; saving
   * a name or deleting a photo sets it false.
   */
  private boolean isResultTextShown;
  Resources resources;
  PersonRepository personRepository;
  /**
   * Id of the person whose counter was last raised; binding replays the ripple on the matching
   * row. Opening the name dialog or deleting a photo sets it to -1. Its default is 0, so a person
   * with id 0 matches before any counter change.
   */
  int personId;

  public PersonAdapter(Context context, List<Person> data, Activity activity) {
    inflater = LayoutInflater.from(context);
    this.data = data;
    // The activity must be a MainActivity or this cast throws ClassCastException; the repository
    // is taken from it.
    this.activity = (MainActivity) activity;
    this.personRepository = this.activity.personRepository;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // attachToRoot is false because the RecyclerView attaches the row itself.
    View view = inflater.inflate(R.layout.single_row, parent, false);
    ItemHolder itemHolder = new ItemHolder(view);
    return itemHolder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ItemHolder itemHolder = (ItemHolder) holder;
    Person current = data.get(position);
    // The second row's prompt and hint are reworded for the other person, with each "your"
    // replaced by "his/her".
    if (position == 1) {
      itemHolder.selectPhotoTv.setText(itemHolder.selectPhotoTv.getText().toString().replace("your", "his/her"));
      itemHolder.nameTv1.setHint(itemHolder.nameTv1.getHint().toString().replace("your", "his/her"));
    }
    // With no stored URI the image view is left as it is.
    if (current.getImageUri() != null) {
      itemHolder.imageView1.setImageURI(Uri.parse(current.getImageUri()));
    }

    // An empty name leaves the field unset so its hint shows; getName must not return null.
    if (!current.getName().equals("")) {
      itemHolder.nameTv1.setText(current.getName());
    }
    itemHolder.counterTv1.setText(String.valueOf(current.getCounter()));
    itemHolder.hideOrShowViews();

    if (personId == current.getPersonId()) {
      setRippleViewToImage(itemHolder);
    }
  }

  private void setRippleViewToImage(ItemHolder itemHolder) {
    // The ripple view is enabled first so it accepts the touch events dispatched below.
    itemHolder.rippleView.setEnabled(true);
    itemHolder.rippleView.setClickable(true);

    YoYo.with(Techniques.ZoomIn)
        .duration(500)
        .playOn(itemHolder.counterTv1);
    // The synthetic tap has an event time 100 ms after its down time.
    long downTime = SystemClock.uptimeMillis();
    long eventTime = SystemClock.uptimeMillis() + 100;
    // Half the width is integer division before the float add: an image at x 40 with width 201
    // gives 40 + 100 = 140.
    float x = itemHolder.imageView1.getX() + itemHolder.imageView1.getWidth() / 2;
    float y = itemHolder.imageView1.getY() + itemHolder.imageView1.getHeight() / 2;
    int metaState = 0;
    MotionEvent motionEvent = MotionEvent.obtain(
        downTime,
        eventTime,
        MotionEvent.ACTION_DOWN,
        x,
        y,
        metaState
    );
    // The same event object is sent as DOWN, then MOVE, then UP at one point, so the ripple view
    // sees a complete tap.
    itemHolder.rippleView.dispatchTouchEvent(motionEvent);
    motionEvent.setAction(MotionEvent.ACTION_MOVE);
    itemHolder.rippleView.dispatchTouchEvent(motionEvent);
    motionEvent.setAction(MotionEvent.ACTION_UP);
    itemHolder.rippleView.dispatchTouchEvent(motionEvent);
  }

  @Override
  public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
    super.onDetachedFromRecyclerView(recyclerView);
  }

  @Override
  public int getItemCount() {
    return data.size();
  }

  /**
   * An invalid position throws IndexOutOfBoundsException. The full rebind lets onBindViewHolder
   * find the row matching personId and animate it.
   */
  public void setCounter(int position) {
    Person person = data.get(position);
    person.setCounter(person.getCounter() + 1);
    isResultTextShown = true;
    personId = person.getPersonId();
    notifyDataSetChanged();
  }

  /**
   * dialog must be non-null, so this works only after the name dialog has been opened once. It
   * also shows the main layout again, which the dialog opener hid.
   */
  public void dismissDialog() {
    isDialogShowing = false;
    dialog.dismiss();
    activity.mainLayout.setVisibility(View.VISIBLE);
  }

  class ItemHolder extends RecyclerView.ViewHolder {
    ImageView imageView1;
    TextView nameTv1;
    ImageButton deleteButton1;
    TextView counterTv1;
    TextView cameraTv1;
    TextView galleryTv1;
    RippleView rippleView;
    TextView selectPhotoTv;

    public ItemHolder(View itemView) {
      super(itemView);
      // Views are looked up once per holder and reused on every rebind.
      imageView1 = itemView.findViewById(R.id.imageView1);
      nameTv1 = itemView.findViewById(R.id.name1);
      deleteButton1 = itemView.findViewById(R.id.close1);
      counterTv1 = itemView.findViewById(R.id.counter1);
      cameraTv1 = itemView.findViewById(R.id.camera1);
      galleryTv1 = itemView.findViewById(R.id.gallery1);
      rippleView = itemView.findViewById(R.id.rippleViews);
      selectPhotoTv = itemView.findViewById(R.id.text1);
      counterTv1.setTypeface(activity.typeface);
      nameTv1.setTypeface(activity.typeface);
      cameraTv1.setTypeface(activity.typeface);
      galleryTv1.setTypeface(activity.typeface);
      initListener();
    }

    private void initListener() {
      // 1 = camera, 0 = gallery
      cameraTv1.setOnClickListener(getImagePickerListener(1));
      galleryTv1.setOnClickListener(getImagePickerListener(0));
      nameTv1.setOnClickListener(getNameClickListener());
      deleteButton1.setOnClickListener(getDeleteClickListener());
      // The ripple starts disabled. A chosen image, or both people having a name and an image,
      // enables it.
      rippleView.setClickable(false);
      rippleView.setEnabled(false);
    }

    /**
     * When an image arrives, it is shown and saved for the person at the holder's current
     * position. Then the ripple is enabled, all rows rebind and visibility is refreshed.
     */
    private View.OnClickListener getImagePickerListener(final int pickerType) {
      return new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          PickerBuilder pickerBuilder = new PickerBuilder(activity, pickerType)
              .setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                @Override
                public void onImageReceived(Uri imageUri) {
                  imageView1.setImageURI(imageUri);
                  personRepository.saveImageUriToDb(data.get(getAdapterPosition()), imageUri);
                  rippleView.setClickable(true);
                  rippleView.setEnabled(true);
                  notifyDataSetChanged();
                  hideOrShowViews();
                }
              })
              .setImageName("wkw")
              .setImageFolderName("wkw")
              .withTimeStamp(true)
              .setCropScreenColor(R.color.colorPrimary);
          pickerBuilder.start();
        }
      };
    }

    private View.OnClickListener getNameClickListener() {
      return new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The flag is set, the ripple target is cleared so no row replays, and the main layout
          // is hidden behind the dialog.
          isDialogShowing = true;
          personId = -1;
          activity.mainLayout.setVisibility(View.INVISIBLE);
          // The returned list is read by index: 0 is the yes view, 1 the no view, 2 the Dialog and
          // 3 the EditText. These casts depend on that order.
          List<Object> dialogArray = StaticFields.showDialog(
              activity,
              nameTv1.getText().toString().trim());
          dialog = (Dialog) dialogArray.get(2);
          // Cancelling the dialog, for example with back, restores the layouts after an 800 ms
          // delay.
          dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
              new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                  dismissDialog();
                  hideOrShowViews();
                }
              }, 800);
            }
          });
          final TextView yes = (TextView) dialogArray.get(0);
          final TextView no = (TextView) dialogArray.get(1);
          final EditText editText = (EditText) dialogArray.get(3);
          // The keyboard's Done action triggers the yes handler. Returning false leaves the
          // default editor handling in place.
          editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
              if (actionId == EditorInfo.IME_ACTION_DONE) {
                yes.callOnClick();
              }
              return false;
            }
          });
          yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              boolean isToShowToast = true;
              Person person = data.get(getAdapterPosition());
              String name = editText.getText().toString().trim();
              // Each run of non-letters becomes one space, so "Ann-Marie 2" becomes "Ann Marie ".
              // The second pass uses the same pattern and leaves that string unchanged.
              String nameExcludingCharacter = name.replaceAll("[^a-zA-Z]+", " ");
              String nameExcludingSpace = nameExcludingCharacter.replaceAll("[^a-zA-Z]+", " ");
              // The name is refused when it is empty or its cleaned form matches, ignoring case,
              // the current name of either of the first two people. This needs data to hold at
              // least two entries.
              if (!nameExcludingSpace.equalsIgnoreCase(data.get(0).getName())
                  && !nameExcludingSpace.equalsIgnoreCase(data.get(1).getName())
                  && !name.equals("")) {
                isToShowToast = false;
              }
              // On refusal the field goes back to the stored name and a toast asks for a correct
              // name.
              if (isToShowToast) {
                nameTv1.setText(person.getName());
                CustomToast customToast = new CustomToast(activity);
                customToast.showToast("Please write a correct name!", Toast.LENGTH_SHORT);
              } else {
                // An accepted name is saved in its cleaned form, every person's counter is reset
                // to 0, the result layout is hidden, and the dialog closes after 800 ms.
                nameTv1.setText(nameExcludingCharacter);
                personRepository.saveNameToDb(person, nameExcludingCharacter);
                for (Person person1 : data) {
                  person1.setCounter(0);
                }
                notifyDataSetChanged();
                isResultTextShown = false;
                new Handler().postDelayed(new Runnable() {
                  @Override
                  public void run() {
                    dismissDialog();
                    hideOrShowViews();
                  }
                }, 800);
              }
            }
          });
          // dismissDialog runs at once and again after 800 ms, when hideOrShowViews also refreshes
          // the row.
          no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              dismissDialog();
              new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                  dismissDialog();
                  hideOrShowViews();
                }
              }, 800);
            }
          });
        }
      };
    }

    /**
     * True when either of the first two people lacks an image URI or has an empty name.
     */
    private boolean isViewsNull() {
      return data.get(0).getImageUri() == null || data.get(0).getName().equals("") ||
          data.get(1).getImageUri() == null || data.get(1).getName().equals("");
    }

    /**
     * The counter, the activity's button layout and its animation layout are shown only when both
     * people have a name and an image. The delete button follows whether this row's image view
     * holds a drawable.
     */
    public void hideOrShowViews() {
      if (!isResultTextShown) {
        activity.lowerRelativeLayout.setVisibility(View.INVISIBLE);
      }
      if (isViewsNull()) {
        counterTv1.setVisibility(View.INVISIBLE);
        activity.buttonAndCheckBoxRelativeLayout.setVisibility(View.INVISIBLE);
        activity.animationLayout.setVisibility(View.INVISIBLE);
      } else {
        counterTv1.setVisibility(View.VISIBLE);
        activity.buttonAndCheckBoxRelativeLayout.setVisibility(View.VISIBLE);
        activity.animationLayout.setVisibility(View.VISIBLE);
        rippleView.setClickable(true);
        rippleView.setEnabled(true);
      }

      if (imageView1.getDrawable() == null) {
        deleteButton1.setVisibility(View.INVISIBLE);
      } else {
        deleteButton1.setVisibility(View.VISIBLE);
      }
    }

    /**
     * Deleting clears the image, so getDrawable returns null and hideOrShowViews hides the button.
     * It also disables the ripple, saves a null URI, hides the result and clears personId.
     */
    private View.OnClickListener getDeleteClickListener() {
      return new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          imageView1.setImageResource(0);
          rippleView.setClickable(false);
          rippleView.setEnabled(false);
          personRepository.saveImageUriToDb(data.get(getAdapterPosition()), null);
          notifyDataSetChanged();
          isResultTextShown = false;
          hideOrShowViews();
          v.setVisibility(View.INVISIBLE);
          personId = -1;
        }
      };
    }

  }

  /**
   * The second argument of notifyItemRangeChanged is a count. Removing index 0 from three people
   * leaves size 2, which refreshes rows 0 and 1 so their positions stay current.
   */
  public void removeAt(int position) {
    data.remove(position);
    notifyItemRemoved(position);
    notifyItemRangeChanged(position, data.size());
  }

  /**
   * The list must be mutable; clearing or adding to an immutable list throws
   * UnsupportedOperationException.
   */
  public void clear() {
    data.clear();
    notifyDataSetChanged();
  }

  /**
   * The new people are appended after any existing ones, then every row rebinds.
   */
  public void addAll(List<Person> list) {
    data.addAll(list);
    notifyDataSetChanged();
  }

}
