package com.dalrania.android;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.dalrania.android.modules.login.LoginActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, as README's start command runs it: the stand-in servers, then the manifest's LAUNCHER
 * activity and the screens it opens; the screen reached is saved as target/start.png and its
 * activity's name printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class StartTest {

    @Test
    public void newUserReachesLogin() throws Exception {
        TestEnv.servers();
        Activity reached = TestEnv.launch(3000);
        File png = new File("target/start.png");
        TestEnv.savePng(reached, png);
        System.out.println("Reached: " + reached.getClass().getName() + " (screen: " + png.getAbsolutePath() + ")");
        assertEquals(LoginActivity.class, reached.getClass());
    }
}
