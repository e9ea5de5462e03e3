package com.talsadex.patient;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/**
 * Starts the app in Robolectric from its launcher, against the stand-in server (README: mvn -q test-compile
 * exec:exec@start [-Dusername=.. -Dpassword=..] [-Dtaps=id,id]); prints the screen it settles on and writes target/screen.png.
 * Not a test: Robolectric only needs a JUnit runner to build the app's sandbox.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.method(AppLauncher.class, "run"));
        for (Failure f : result.getFailures()) {
            System.out.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        AppHost.device();
        Intent extras = new Intent();
        String username = System.getProperty("username", "");
        if (!username.isEmpty()) {
            extras.putExtra("username", username);
            extras.putExtra("password", System.getProperty("password", ""));
        }
        AppHost.launch(extras);
        AppHost.settle(Duration.ofSeconds(20));
        // a person's taps, by view id name, each on the screen the app shows then (e.g. through the onboarding)
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (!tap.isEmpty()) {
                int id = AppHost.app().getResources().getIdentifier(tap, "id", AppHost.app().getPackageName());
                AppHost.top().findViewById(id).performClick();
                AppHost.settle(Duration.ofSeconds(20));
            }
        }
        System.out.print(AppHost.describe());
        File png = new File("target/screen.png");
        AppHost.screenshot(png);
        System.out.println("picture: " + png.getAbsolutePath());
    }
}
