/*
 * Matrix selection listener that stores only the navigator it receives; it declares no methods of
 * its own.
 */
package app.cache.details;

import de.talnolor.ui.planner.matrix.MatrixView;

public class MatrixClickAdapter implements MatrixView.SelectionListener
{
    public final ConnectionGroupNavigator screen;

    public MatrixClickAdapter(ConnectionGroupNavigator screen)
    {
        this.screen = screen;
    }
}
