/*
 * Holds shared helpers: a map from body-part id to the label used in result text, a builder for a
 * name-entry dialog, and a helper that applies the app font. initMap must run before bodyPartMap
 * is read; MainActivity calls it from initLists, and each call replaces the map with a new one.
 */
package com.caldemex.gameOfKiss.IdGenerator;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.caldemex.gameOfKiss.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StaticFields {
    /**
     * Keys 1 to 10 match the ids produced by RandomListGeneratorBodyPartsId, and the result is
     * null until initMap has run.
     */
    public static HashMap<Integer, String> bodyPartMap;

    public static void initMap(){
        bodyPartMap = new HashMap<>();
        bodyPartMap.put(1, "forehead");
        bodyPartMap.put(2, "right cheek");
        bodyPartMap.put(3, "left cheek");
        bodyPartMap.put(4, "right hand");
        bodyPartMap.put(5, "left hand");
        bodyPartMap.put(6, "neck");
        bodyPartMap.put(7, "ears");
        bodyPartMap.put(8, "lips");
        bodyPartMap.put(9, "you wants");
        bodyPartMap.put(10, "other wants");

    }

    /**
     * Shows the dialog at once, with the keyboard forced open and outside taps ignored, and puts
     * the cursor after the last character of the name. Callers read the parts by index and must
     * cast them: 0 is ok, 1 is cancel, 2 is the dialog and 3 is the name field.
     */
    public static List<Object> showDialog(Context context, String name){
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_layout);
        EditText nameField = dialog.findViewById(R.id.title_tv);
        nameField.setText(name);
        nameField.setSelection(nameField.getText().length());
        TextView ok = dialog.findViewById(R.id.ok_tv);
        TextView cancel = dialog.findViewById(R.id.cancel_tv);
        setTypeface(ok, context.getAssets());
        setTypeface(cancel, context.getAssets());
        setTypeface(nameField, context.getAssets());
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        List<Object> dialogParts = new ArrayList<>();
        dialogParts.add(ok);
        dialogParts.add(cancel);
        dialogParts.add(dialog);
        dialogParts.add(nameField);
        return dialogParts;
    }

    /**
     * Loads the font from assets on every call, so showDialog loads it three times.
     */
    public static void setTypeface(TextView tv, AssetManager am) {
        Typeface custom_font = Typeface.createFromAsset(am, "Sansation_Bold.ttf");
        tv.setTypeface(custom_font);
    }
}
