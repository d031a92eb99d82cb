/*
 * Runs the launch path once from start to finish and prints what the home list shows, asserting
 * nothing.
 */
package com.symetix.launcher.lite;

import android.app.Activity;
import android.content.Intent;

import com.symetix.launcher.lite.activity.MainActivity;

import org.junit.Test;

/**
 * The start (the README's start command; the plain test run leaves it out by its name). It does
 * the host's part: puts made-up apps into the package manager as the device's apps, starts the
 * manifest's launcher activity, presses enter on the first-run screen, lets the home list load and
 * prints the labels that the home list shows.
 */
public class LauncherStart extends LauncherTestBase {

    @Test
    public void start() throws ClassNotFoundException {
        install("com.example.notes", "Notes");
        install("com.example.camera", "Camera");
        // The first activity comes from the package manager's launch intent rather than from a
        // name in this code, so it follows whatever the manifest declares.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity first = start(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch);
        first.findViewById(R.id.splash_enter).performClick();
        // follow starts the screen that the enter tap launched, which must be MainActivity or the
        // cast fails.
        MainActivity home = follow(first);
        System.out.println("Home list:");
        for (String label : labels(home)) System.out.println("  " + label);
    }
}
