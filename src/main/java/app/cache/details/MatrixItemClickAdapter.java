/*
 * Matrix item click listener that keeps a navigator and a View click listener, both fixed at
 * construction; it declares no methods of its own.
 */
package app.cache.details;

import android.view.View;

import de.talnolor.ui.planner.matrix.MatrixView;

public class MatrixItemClickAdapter implements MatrixView.ItemClickListener
{
    public final ConnectionGroupNavigator screen;
    public final View.OnClickListener listener;

    public MatrixItemClickAdapter(ConnectionGroupNavigator screen, View.OnClickListener listener)
    {
        this.screen = screen;
        this.listener = listener;
    }
}
