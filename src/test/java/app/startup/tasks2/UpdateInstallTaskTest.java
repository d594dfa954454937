/*
 * Runs UpdateInstallTask with two string resource ids and checks that it shows a dialog and holds
 * startup. It then clicks the positive button. Finally it checks the class name of the started
 * activity, and that the only hand-on has the ShutdownTask singleton as its first element.
 */
package app.startup.tasks2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.navigation.TalnolorConfig;
import app.startup.tasks.StartupTask;

/**
 * Offline plan data: when the installed plan data needs the updater, startup asks the user; on yes
 * the updater (another app's activity) is started and this app's startup ends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateInstallTaskTest {

    @Test
    public void confirmedUpdateStartsTheUpdater() {
        Application app = RuntimeEnvironment.getApplication();
        TalnolorConfig.init(app);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<StartupTask[]> continued = new ArrayList<>();
        // The two ids are string resources from the common module passed to the task's
        // constructor; the test does not check the dialog's texts.
        UpdateInstallTask task = new UpdateInstallTask(null, de.talnolor.common.R.string.haf_hint,
                de.talnolor.common.R.string.haf_deprecated_update_askmanager);
        task.activityRef = new WeakReference<>(activity);
        task.handler = continued::add;

        task.run();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Nothing handed on while the question is open.
        assertTrue(continued.isEmpty());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Robolectric records the started intent instead of launching it; its component names the
        // updater's activity class.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("de.talnolor.updater.MainActivity", started.getComponent().getClassName());
        assertEquals(1, continued.size());
        // The single hand-on's first task is the ShutdownTask singleton itself, so after a yes the
        // startup chain goes on only to shutting down.
        assertSame(ShutdownTask.instance, continued.get(0)[0]);
    }
}
