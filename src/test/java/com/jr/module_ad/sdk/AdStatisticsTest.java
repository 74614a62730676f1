/*
 * Checks that AdStatistics, a singleton, keeps splash show counts per ad network, and that its
 * getters return the counts of whichever network was last marked as used.
 */
package com.jr.module_ad.sdk;

import static org.junit.Assert.assertEquals;

import com.jr.utils.bean.AdConfigData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AdStatisticsTest {

    /** The counts read are those of the network of the entry selected last. */
    @Test
    public void splashCountsAreKeptPerNetwork() {
        ArrayList<AdConfigData.Ads> ads = new ArrayList<>();
        ads.add(new AdConfigData.Ads("1", "887000001", null));
        ads.add(new AdConfigData.Ads("2", "4000000001", null));
        AdStatistics stats = AdStatistics.INSTANCE;
        stats.logSplashAttempt();
        // Two CSJ shows are recorded before any entry is marked, so the counts exist before the
        // reads pick a network.
        stats.reportSplashShow("csj");
        stats.reportSplashShow("csj");

        // Marking entry 0 (ad id "1", the CSJ entry) makes the getters read the CSJ counts: both
        // hourly and max are 2.
        stats.markSplashAdUsed(ads, 0);
        assertEquals(2, stats.getSplashHourCount());
        assertEquals(2, stats.getSplashMaxCount());
        // Marking entry 1 (ad id "2") switches the reads to a network that has no shows, so the
        // count and last time read 0.
        stats.markSplashAdUsed(ads, 1);
        assertEquals(0, stats.getSplashHourCount());
        assertEquals(0L, stats.getSplashLastTime());
    }
}
