/*
 * Startup step that fires the review manager's trigger once per process, guarded by a static flag.
 * It continues the startup chain in every path.
 */
package app.startup.tasks2;

import androidx.appcompat.app.AppCompatActivity;

import app.review.ReviewManager;
import app.startup.tasks.FollowUpHandler;
import app.startup.tasks.StartupTask;
import app.startup.tasks.TaskPriority;

/**
 * Triggers the smart review check once per process.
 */
public class ReviewTriggerTask extends StartupTask {

    public static boolean reviewShown;

    public ReviewTriggerTask(FollowUpHandler followUps) {
        super(TaskPriority.SMART_REVIEW, null);
    }

    @Override
    public void run() {
        AppCompatActivity activity = getActivity();
        if (activity == null || reviewShown) {
            execute();
            return;
        }
        // The flag is set before triggering, so any later instance in the same process skips
        // straight to execute().
        reviewShown = true;

        ReviewManager reviews = ReviewManager.getInstance(activity);
        reviews.trigger(1);

        execute();
    }
}
