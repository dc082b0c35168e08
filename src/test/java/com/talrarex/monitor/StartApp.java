package com.talrarex.monitor;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README): launches the splash against the backend replacement, lets it route
 * and prints the screen it reached. Not part of the test suite.
 */
public class StartApp extends AppTestCase {

    @Test
    public void start() {
        startApp();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitFor(() -> app.peekNextStartedActivity() != null);
        Intent next = app.getNextStartedActivity();
        System.out.println("The splash routed to " + next.getComponent().getClassName());
    }
}
