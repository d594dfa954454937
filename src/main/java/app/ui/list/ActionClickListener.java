/*
 * Forwards a click to the adapter's item-click callback, passing the text fixed at construction,
 * so each bound view reports its own string.
 */
package app.ui.list;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener
{

    public final CameraResultAdapter adapter;
    public final String text;

    public ActionClickListener(CameraResultAdapter adapter, String text)
    {
        this.adapter = adapter;
        this.text = text;
    }

    @Override
    public final void onClick(View view)
    {
        adapter.getOnItemClick().invoke(text);
    }

}
