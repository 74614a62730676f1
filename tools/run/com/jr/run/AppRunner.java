package com.jr.run;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): runs the app from its launcher and follows the steps given in
 * -Dsteps, separated by ';', printing the screen after the start and after each step.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {

    @Test
    public void run() throws Exception {
        Driver driver = new Driver().launch();
        System.out.println("== start\n" + driver.screen());
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            if (!step.trim().isEmpty()) {
                driver.step(step.trim());
                System.out.println("== " + step.trim() + "\n" + driver.screen());
            }
        }
    }
}
