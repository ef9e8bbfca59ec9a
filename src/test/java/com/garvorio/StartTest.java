/*
 * With StandIn in place, checks that Start.show() names WelcomeSplashActivity and lists Local,
 * Eats and Mall in view order.
 */
package com.garvorio;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public final StandIn standIn = new StandIn();

    @Test
    public void launcherShowsTheSectionChooser() throws Exception {
        assertEquals("Screen: WelcomeSplashActivity\nLocal\nEats\nMall", Start.show());
    }
}
