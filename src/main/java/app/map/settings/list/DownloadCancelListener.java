package app.map.settings.list;

import app.map.overlay2.NetworkMap;

/**
 * Told when the user cancels the download of a network map in the list (running or queued).
 */
public interface DownloadCancelListener {
    void onCancelDownload(NetworkMap map);
}
