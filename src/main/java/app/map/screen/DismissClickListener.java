package app.map.screen;

import android.view.View;

import s.c.a.d.f.c;

/**
 * Dismisses the held dialog on any click.
 */
public final class DismissClickListener implements View.OnClickListener {
    public final c dialog;

    public DismissClickListener(c dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
