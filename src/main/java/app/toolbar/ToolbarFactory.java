/*
 * Builds an AlertDialog whose title area is an inflated toolbar showing the given title, with the
 * navigation button dismissing the dialog. It also offers a listener that calls navigateBack on a
 * screen.
 */
package app.toolbar;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.ui.base.ScreenFragment;

import de.talnolor.android.screennavigation.R;

import java.util.ArrayList;

import androidx.appcompat.app.AlertDialog;

public class ToolbarFactory {

    public static class BackClickListener implements View.OnClickListener {
        public ScreenFragment screen;

        public BackClickListener(ScreenFragment screen) {
            this.screen = screen;
        }

        @Override
        public void onClick(View v) {
            this.screen.navigateBack();
        }
    }

    /**
     * The listener is created before its dialog exists, so createToolbar fills in this field after
     * builder.create().
     */
    public static class DismissClickListener implements View.OnClickListener {
        public DialogInterface dialog;

        @Override
        public void onClick(View v) {
            this.dialog.dismiss();
        }
    }

    public static AlertDialog createToolbar(AlertDialog.Builder builder, String title) {
        DismissClickListener dismissClickListener = new DismissClickListener();
        Context context = builder.getContext();
        ArrayList<View> actionViews = new ArrayList<>();

        // Inflated with no parent because the builder, not a view group, takes it as the custom
        // title.
        Toolbar toolbar = (Toolbar) LayoutInflater.from(context).inflate(R.layout.haf_app_toolbar, null);
        toolbar.setNavigationContentDescription(R.string.haf_back);
        toolbar.setNavigationOnClickListener(dismissClickListener);
        toolbar.setTitle(title);
        for (View view : actionViews)
            toolbar.addView(view);

        // the toolbar becomes the dialog's custom title view
        builder.setCustomTitle(toolbar);

        AlertDialog dialog = builder.create();
        // Linking happens only here because the dialog did not exist when the navigation listener
        // was registered.
        dismissClickListener.dialog = dialog;

        return dialog;
    }

}
