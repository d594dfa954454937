package de.talnolor.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;

import de.talnolor.main.TalnolorApp;

/**
 * Restart target (see RestartAppTask): runs in a process of its own, ends the app process named by
 * the "RestartProcess" extra and starts the main activity in a fresh task, which brings up a new app
 * process.
 */
public class TalnolorStarter extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int oldProcess = getIntent().getIntExtra("RestartProcess", 0);
        if (oldProcess != 0 && oldProcess != Process.myPid()) {
            Process.killProcess(oldProcess);
        }
        Intent main = new Intent(this, TalnolorApp.class);
        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(main);
        finish();
    }
}
