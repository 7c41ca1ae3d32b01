package com.learning.e_learning;

import android.app.Activity;

import com.learning.e_learning.ui.login.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class SplashTest extends AppTestBase {

    @Test
    public void launcherOpensLoginWithoutSession() throws Exception {
        Activity splash = launchApp();
        follow(splash, LoginActivity.class);
        assertTrue(splash.isFinishing());
    }
}
