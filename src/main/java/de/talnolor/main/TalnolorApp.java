/*
 * Adds nothing of its own; every behaviour comes from MainBaseActivity, which it extends
 * unchanged.
 */
package de.talnolor.main;

import app.navigation.MainBaseActivity;

public class TalnolorApp extends MainBaseActivity
{
}
