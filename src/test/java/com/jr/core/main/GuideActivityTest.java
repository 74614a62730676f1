/*
 * Checks that a first launch shows the guide, that paging the banner twice and tapping its button
 * opens login, and that after a restart the same wait lands directly on login, so the guide
 * appears only once.
 */
package com.jr.core.main;

import static org.junit.Assert.assertTrue;

import com.jr.module_login.LoginActivity;
import com.jr.run.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void aNewInstallShowsTheGuideOnceThenLogin() throws Exception {
        Driver driver = new Driver().launch();
        driver.step("wait:4");
        assertTrue(driver.current() instanceof GuideActivity);
        driver.step("scroll:xbanner");
        driver.step("scroll:xbanner");
        driver.step("tap:guide_btn");
        assertTrue(driver.current() instanceof LoginActivity);

        driver.step("restart");
        driver.step("wait:4");
        assertTrue(driver.current() instanceof LoginActivity);
    }
}
