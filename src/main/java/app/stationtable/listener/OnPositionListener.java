/*
 * Callback that receives one int position through onPosition.
 */
package app.stationtable.listener;

public interface OnPositionListener {
    void onPosition(int position);
}
