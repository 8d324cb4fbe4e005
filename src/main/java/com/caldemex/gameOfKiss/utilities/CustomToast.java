/*
 * Shows a toast built from a custom layout. The layout is inflated once, in the constructor, and
 * each showToast call makes a new Toast that reuses it. The context must be a MainActivity,
 * because the title typeface is read from it.
 */
package com.caldemex.gameOfKiss.utilities;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.caldemex.gameOfKiss.R;
import com.caldemex.gameOfKiss.activities.MainActivity;

public class CustomToast extends Toast {

    Context context;
    View layout;
    TextView titleTextView;
    TextView descriptionTextView;
    Toast toast;



    public CustomToast(Context context) {
        super(context);
        this.context = context;
        createToast();
    }

    private void createToast() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null root is passed because the view is attached later by setView.
        layout = inflater.inflate(R.layout.toast_layout, null);
        titleTextView = layout.findViewById(R.id.title_tv);
        // Any other Context type throws a ClassCastException here.
        MainActivity activity = (MainActivity) context;
        titleTextView.setTypeface(activity.typeface);
    }

    public void showToast(String title, int duration) {
        // A new Toast is created for each call, rather than showing this instance.
        toast = new Toast(context);

        titleTextView.setText(title);
        // The toast sits at the bottom, raised 200 pixels above the edge.
        toast.setGravity(Gravity.BOTTOM, 0, 200);
        toast.setDuration(duration);
        toast.setView(layout);
        toast.show();
    }
}
