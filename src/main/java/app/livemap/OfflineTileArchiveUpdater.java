/*
 * Runs on its own thread to place a zipped tile archive in the "tiles" directory of the app's
 * external files. It copies the archive from the bundled assets when they contain it, and
 * otherwise downloads it from the source's URL through a connection from UrlBuilder. The bytes go
 * to a ".part" file that is renamed into place only after a full copy. The result is then checked
 * by reading its zip entries, and one tile image can be extracted as a preview file. Progress and
 * outcomes go to the optional callback; the thread is run with start(), and the ArchiveSource
 * supplies the name, URL, buffer size and preview name.
 */
package app.livemap;

import android.content.Context;
import android.text.TextUtils;

import app.display.WrappedIOException;
import app.net.UrlBuilder;
import app.kernel.RequestStatus;
import app.coroutine.util.CoroutineUtils;

import de.talnolor.app.MainConfig;

import app.callbacks.LoadProgressCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.net.ssl.HttpsURLConnection;

/**
 * Lädt das Offline-Tiles-Archiv der angegebenen {@link ArchiveSource} aus den Assets oder per
 * Download. Als Fortschrittsanzeige kann jedes beliebige {@link LoadProgressCallback} angegeben werden.
 * Das Archiv wird im Verzeichnis "tiles" der externen App-Dateien abgespeichert.
 */
public class OfflineTileArchiveUpdater extends Thread
{
	/**
	 * Used for the assets, the external "tiles" directory and the pinned connection.
	 */
	public final Context context;
	/**
	 * May be null; each use in this class checks for null first.
	 */
	public final LoadProgressCallback callback;
	/**
	 * getArchiveName() gives both the asset file name and the target file name.
	 */
	public final ArchiveSource archiveSource;
	/**
	 * Set to the download stream only when the archive comes from the network; in the asset case
	 * it stays null.
	 */
	public InputStream tileStream;
	/**
	 * Read after a failed copy to report CANCELLED instead of the other error code; volatile so
	 * that a write from another thread is seen here.
	 */
	public volatile boolean cancelled;

    /**
     * Names the thread and stores the collaborators; nothing is opened or read until run().
     */
    public OfflineTileArchiveUpdater(Context context, LoadProgressCallback callback, OfflineTileArchiveUpdater.ArchiveSource source)
    {
        super("OfflineTileArchiveUpdater");
        this.context = context;
        this.callback = callback;
        this.archiveSource = source;
    }

    /**
     * Prüft, ob die angegebene Datei ein valides Tiles-Archiv ist. Dazu wird die Zip-Datei auf
     * Korrektheit der enthaltenen Dateien geprüft.
     * @param tileFile Zu prüfende Datei.
     * @return {@code true} wenn diese Datei als Tiles-Archiv verwendet werden kann.
     */
    public static boolean isValidArchive(File tileFile)
    {
        // A missing file is rejected without trying to open it.
        if (!tileFile.exists()) {
            return false;
        }

        InputStream inputStream = null;
        ZipFile zFile = null;
        int count = 0;
        // Scratch buffer for reading the entries to their end; the bytes themselves are discarded.
        byte[] buf = new byte[8192];
        try {
            // ZipFile throws for a file it cannot read as a zip, and the catch below turns that
            // into false.
            zFile = new ZipFile(tileFile);
            Enumeration<? extends ZipEntry> en = zFile.entries();
            while (en.hasMoreElements()) {
                ZipEntry zEntry = en.nextElement();
                inputStream = zFile.getInputStream(zEntry);
                // Reading each entry fully makes it decompress, so an entry that cannot be
                // decompressed throws here rather than later.
                while (inputStream.read(buf) >= 0) {
                }
                try {
                    inputStream.close();
                } catch (Throwable ignored) {}
                // Counts only entries that were read through without an exception.
                count++;
            }
        } catch (Exception e) {
            // Closes the entry stream that was open when the failure happened; the ZipFile itself
            // is closed in finally.
            if (inputStream != null) {
                /* Schliesse InputStream */
                try {
                    inputStream.close();
                } catch (Throwable ignored) {}
            }
            return false;
        } finally {
            if (zFile != null) {
                try {
                    zFile.close();
                } catch (Throwable ignored) {}
            }
        }

        // A zip without entries is rejected: a count of 0 gives false, and one or more fully read
        // entries give true.
        return count != 0;
    }

    /**
     * Führt den Thread aus.
     */
    @Override
    public void run()
    {
		// A disabled source ends the thread at once with an UNKNOWN error and touches no files.
		if (!archiveSource.isEnabled()) {
			if (callback != null) {
				callback.onLoadingError(new RequestStatus(RequestStatus.ErrorCode.UNKNOWN, null));
			}
			return;
		}

        // Declared outside the try so that the finally block can close whichever stream is still
        // open.
        InputStream inputStream = null;
        FileOutputStream fos = null;
        try {
            String tilesZipFileName = archiveSource.getArchiveName();
            // Bundled assets take precedence, and the network is used only when assets/tiles has
            // no file of that name.
            if (existsInAssets(tilesZipFileName)) {
                inputStream = context.getAssets().open("tiles"+File.separator+tilesZipFileName);
            } else {
                // With the OFFLINE_ONLY config flag set, or without a download URL, the archive
                // cannot be fetched, so REQUEST_UNSUPPORTED is reported.
                if (MainConfig.instance.getBoolean("OFFLINE_ONLY", false) || TextUtils.isEmpty(archiveSource.getDownloadUrl())) {
                    if (callback != null) {
                        callback.onLoadingError(new RequestStatus(RequestStatus.ErrorCode.REQUEST_UNSUPPORTED, null));
                    }
                    return;
                }

                try {
                    URLConnection urlConnection = openConnection(archiveSource.getDownloadUrl());
                    // A read that waits longer than 60000 ms, which is one minute, throws instead
                    // of blocking.
                    urlConnection.setReadTimeout(60000);

                    // Only HTTPS connections have their status checked: codes from 200 to 300 are
                    // accepted, and for any other code, such as 404, the callback gets
                    // NO_RESPONSE.
                    if (urlConnection instanceof HttpsURLConnection) {
                        HttpsURLConnection httpsURLConnection = (HttpsURLConnection) urlConnection;
                        int responseCode = httpsURLConnection.getResponseCode();

                        if (responseCode < 200 || responseCode > 300) {
                            if (callback != null) {
                                callback.onLoadingError(new RequestStatus(RequestStatus.ErrorCode.NO_RESPONSE, null));
                                return;
                            }
                        }
                    }

                    inputStream = urlConnection.getInputStream();
                } catch (IOException e) {
                    if (callback != null) {
                        callback.onLoadingError(new RequestStatus(RequestStatus.ErrorCode.DEVICE_OFFLINE, null));
                    }
                    return;
                }
                tileStream = inputStream;
            }

            // Creates the external tiles directory if needed; if that fails, a RuntimeException is
            // thrown and the outer catch reports it as UNKNOWN.
            File destinationFile = new File(getTileFilePath()).getParentFile();
            if (!destinationFile.exists() && !destinationFile.mkdirs()) {
                throw new RuntimeException("file not found");
            }

            // Copies into the name plus ".part", so a partly copied archive never sits at the
            // archive path; the rename below moves it into place.
            final File tmpFile = new File(getTileFilePath() + ".part");
            try {
                fos = new FileOutputStream(tmpFile);

                // Only the running byte count is passed to the callback, not a total.
                copyWithProgress(inputStream, fos, callback, archiveSource.getBufferSize());

                // Both streams are closed and set to null before the rename, so the file is
                // complete on disk and the finally block does not close them again.
                try {
                    inputStream.close();
                } catch (Throwable ignored) {
                }
                inputStream = null;
                try {
                    fos.close();
                } catch (Throwable ignored) {
                }
                fos = null;

                // File.renameTo returns false instead of throwing, so a failed rename is turned
                // into an IOException for the handler below.
                if (!tmpFile.renameTo(new File(getTileFilePath()))) {
                    throw new IOException("unable to rename downloaded file");
                }
            } catch (WrappedIOException e) {
                deleteFile(tmpFile);
                if (callback != null) {
                    callback.onLoadingError(new RequestStatus(cancelled ? RequestStatus.ErrorCode.CANCELLED : RequestStatus.ErrorCode.DEVICE_OFFLINE, null));
                }
                return;
            } catch (IOException e) {
                deleteFile(tmpFile);
                if (callback != null) {
                    callback.onLoadingError(new RequestStatus(cancelled ? RequestStatus.ErrorCode.CANCELLED : RequestStatus.ErrorCode.INTERNAL_STORAGE_ERROR, null));
                }
                return;
            }

            // The renamed file must pass isValidArchive; a corrupt zip goes to the outer catch,
            // which deletes it.
            if (!isValidArchive(new File(getTileFilePath()))) {
                throw new RuntimeException("Zipfile corrupt");
            }

            // A preview is extracted only when the source names one; it is written into the same
            // tiles directory as the archive.
            if (!TextUtils.isEmpty(archiveSource.getPreviewName())) {
                ZipFile arch = new ZipFile(new File(getTileFilePath()));
                try {
                    // Looks up one fixed entry path and, if the archive lacks it, a second fixed
                    // path; when neither exists, no preview is written and loading still
                    // completes.
                    String entryPath = "7" + File.separator + "73" + File.separator + "55.png";
                    ZipEntry entry = arch.getEntry(entryPath);
                    if (entry == null) {
                        entryPath = "6" + File.separator + "36" + File.separator + "27.png";
                        entry = arch.getEntry(entryPath);
                    }
                    if (entry != null) {
                        // Reuses inputStream and fos so that the outer finally closes them; the
                        // ZipFile is closed by the inner finally.
                        inputStream = arch.getInputStream(entry);
                        File previewFile = new File(context.getExternalFilesDir("tiles"), archiveSource.getPreviewName());
                        fos = new FileOutputStream(previewFile);
                        CoroutineUtils.copyTo(inputStream, fos, 0, 0);
                    }
                } finally {
                    try {
                        arch.close();
                    } catch (Throwable ignored) {
                    }
                }
            }

            // Reached only after the archive is in place and has passed validation.
            if (callback != null) {
                callback.onLoadingComplete();
            }
        } catch (Exception e) {
            e.getMessage();
            deleteFile(new File(getTileFilePath()));
            if (callback != null) {
                callback.onLoadingError(new RequestStatus(RequestStatus.ErrorCode.UNKNOWN, null, e.getMessage()));
            }
		} finally {
            // Runs on every exit, including the early returns, and closes only the streams that
            // were not already closed and set to null.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable ignored) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (Throwable ignored) {
                }
            }
        }
	}

    /**
     * Copies the stream in pieces of bufferSize bytes (8192 when not positive), telling the
     * callback, if any, how many bytes are copied so far after each piece.
     */
    public static long copyWithProgress(InputStream in, OutputStream out, LoadProgressCallback callback, int bufferSize) throws IOException {
        byte[] buffer = new byte[bufferSize > 0 ? bufferSize : 8192];
        long copied = 0;
        int read;
        // Example with bufferSize 0 and a 20000-byte stream: the 8192-byte buffer gives progress
        // calls with 8192, 16384 and 20000, although a stream may return fewer bytes per read.
        while ((read = in.read(buffer)) >= 0) {
            out.write(buffer, 0, read);
            copied += read;
            if (callback != null) {
                callback.onProgress(copied);
            }
        }
        // Returns the total byte count; run() does not use it.
        return copied;
    }

    /**
     * MalformedURLException is a subclass of IOException, so it is rethrown unchecked; run() then
     * reports a bad URL as UNKNOWN rather than as DEVICE_OFFLINE.
     */
    public final URLConnection openConnection(String urlStr) throws IOException {
        try {
            return UrlBuilder.openPinnedConnection(context, urlStr);
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Deletes the file if it exists and ignores whether the deletion succeeded.
     */
    public final void deleteFile(File file)
    {
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * Liefert den Pfad für das Dateisystem-Archiv
	 * @return absoluter Pfad
	 */
    public final String getTileFilePath()
    {
		// Rebuilt on each call from the external tiles directory and getArchiveName(), so the
		// archive, the ".part" file and the preview file all share that directory.
		return new File(context.getExternalFilesDir("tiles"), archiveSource.getArchiveName()).getAbsolutePath();
	}

	/**
	 * Prüft ob die angegebene Datei im Assets-Ordner zu finden ist.
	 * @param fileName zu prüfende Datei
	 * @return true wenn die Datei existiert
	 */
    public final boolean existsInAssets(final String fileName)
    {
        // Checks by opening assets/tiles/<name>: any exception counts as absent, and a stream that
        // did open is closed again at once in finally.
        InputStream istr = null;
		try {
			istr = context.getAssets().open("tiles" + File.separator + fileName);
			return true;
		} catch (Exception e1) {
			return false;
		} finally {
            if (istr != null) {
                try {
                    istr.close();
                } catch (Throwable ignored) {
				}
			}
		}
	}

    /**
     * Liefert den Archivnamen und weitere Einstellungen für das Offline-Tiles-Archiv.
     */
	public interface ArchiveSource 
	{
		/**
		 * Ob dieses Archiv geladen werden sollte.
		 * @return True, wenn geladen werden soll.
		 */
		boolean isEnabled();
		
		/**
		 * Liefert den Offline-Tiles-Archivnamen.
		 * @return Archivname
		 */
		String getArchiveName();

		/**
		 * Liefert den Namen der Vorschau-Datei. Diese wird auf das Filesystem geschrieben.
		 * @return Dateiname
		 */
		String getPreviewName();
		
		/**
		 * Liefert die Puffergröße.
		 * @return Puffergröße
		 */
		int getBufferSize();
		
		/**
		 * Liefert die Download-URL der Offline-Tiles.
		 * @return URL
		 */
		String getDownloadUrl();
	}
}
