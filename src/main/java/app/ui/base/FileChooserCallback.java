/*
 * Answers a permission check for a web page's file input. When every permission is granted it
 * starts a system chooser offering content picking for the page's accepted types plus, if an image
 * file can be created, a camera capture into that file, and hands the outcome to a result listener
 * of the web chrome client. Otherwise it may show a snackbar leading to the app settings and
 * answers the page with no files.
 */
package app.ui.base;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.google.android.material.snackbar.Snackbar;

import de.talnolor.common.R;
import de.talnolor.utils.AppUtils;

import java.io.File;
import java.io.IOException;

import app.coroutine.util.CoroutineUtils;
import app.permission.PermissionCheckResult;
import app.permission.PermissionResultCallback;

/**
 * Shows the file chooser of a web page once the storage permissions are granted,
 * otherwise hints at the missing permissions.
 */
public final class FileChooserCallback implements PermissionResultCallback {
    public final ScreenWebChromeClient host;
    public final WebChromeClient.FileChooserParams params;
    public final WebView webView;
    public final ValueCallback filePathCallback;

    public FileChooserCallback(ScreenWebChromeClient host, WebChromeClient.FileChooserParams params, WebView webView, ValueCallback filePathCallback) {
        this.host = host;
        this.params = params;
        this.webView = webView;
        this.filePathCallback = filePathCallback;
    }


    @Override
    public final void onResult(PermissionCheckResult result) {
        // Stays null unless a photo file exists; it is passed to the result listener together with
        // the page's callback.
        String photoPath = null;
        if (result.allGranted()) {
            String[] acceptTypes = this.params.getAcceptTypes();
            Context context = this.webView.getContext();
            Intent chooserIntent = new Intent("android.intent.action.CHOOSER");
            chooserIntent.putExtra("android.intent.extra.TITLE", context.getString(R.string.haf_choose_file));
            Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
            File file = null;
            try {
                file = AppUtils.createImageFile();
            } catch (IOException e) {
                // no photo target, the camera is not offered
            }
            // When file creation failed or returned null, only the content picker is offered.
            if (file != null) {
                photoPath = "file:" + file.getAbsolutePath();
                captureIntent.putExtra("output", Uri.fromFile(file));
                chooserIntent.putExtra("android.intent.extra.INITIAL_INTENTS", new Intent[]{captureIntent});
            }
            // A missing accept list falls back to any type.
            if (acceptTypes == null) {
                acceptTypes = new String[]{"*/*"};
            }
            String[] mimeTypes = new String[acceptTypes.length];
            int index = 0;
            for (String acceptType : acceptTypes) {
                mimeTypes[index++] = Intent.normalizeMimeType(acceptType);
            }
            Intent contentIntent = new Intent("android.intent.action.GET_CONTENT");
            contentIntent.addCategory("android.intent.category.OPENABLE");
            contentIntent.setType(mimeTypes.length == 1 ? mimeTypes[0] : "*/*");
            contentIntent.putExtra("android.intent.extra.MIME_TYPES", mimeTypes);
            chooserIntent.putExtra("android.intent.extra.INTENT", contentIntent);
            ScreenWebChromeClient.FileChooserResultListener resultListener = this.host.new FileChooserResultListener(this.filePathCallback, photoPath);
            // Registered before starting, so the listener is in place when the chooser returns;
            // removed again if no activity can handle the intent.
            this.host.activityResultRegistrar.addResultListener(resultListener);
            try {
                this.host.activityResultRegistrar.startActivityForResult(chooserIntent, 1);
            } catch (ActivityNotFoundException e) {
                this.host.activityResultRegistrar.removeResultListener(resultListener);
            }
        } else {
            // Storage granted but camera denied gets a snackbar whose action opens app settings;
            // if storage and camera are both granted, no snackbar is shown.
            if (result.isGranted("android.permission.WRITE_EXTERNAL_STORAGE") && result.isGranted("android.permission.READ_EXTERNAL_STORAGE")) {
                if (!result.isGranted("android.permission.CAMERA")) {
                    Snackbar snackbar = CoroutineUtils.makeSnackbar(this.webView, R.string.haf_permission_external_storage_images_snackbar, -1);
                    snackbar.setAction(R.string.haf_permission_camera_snackbar_photo, new OpenAppSettingsFallbackListener(this.webView));
                    snackbar.show();
                }
            } else {
                // Missing storage access gets a snackbar whose action opens app settings.
                Snackbar snackbar = CoroutineUtils.makeSnackbar(this.webView, R.string.haf_permission_external_storage_images_snackbar, -1);
                snackbar.setAction(R.string.haf_permission_external_storage_snackbar_action, new OpenAppSettingsListener(this.webView));
                snackbar.show();
            }
            // Every denied path answers the page with null, so the file request ends without
            // files.
            this.filePathCallback.onReceiveValue(null);
        }
    }
}
