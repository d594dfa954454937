/*
 * Startup step that starts the AppService when CoroutineUtils.isServiceSupported(2) is true and a
 * service instance is available, then continues the startup chain in every case.
 */
package app.startup.tasks2;

import app.coroutine.util.AppService;
import app.coroutine.util.CoroutineUtils;
import app.startup.tasks.FollowUpHandler;
import app.startup.tasks.StartupTask;
import app.startup.tasks.TaskPriority;

public class ServiceStartTask extends StartupTask {
    public ServiceStartTask(FollowUpHandler followUps) {
        super(TaskPriority.HIGH, null);
    }

    @Override
    public void run() {
        if (CoroutineUtils.isServiceSupported(2)) {
            AppService service = CoroutineUtils.getService(AppService.class);
            if (service != null) {
                service.start();
            }
        }

        execute();
    }
}
