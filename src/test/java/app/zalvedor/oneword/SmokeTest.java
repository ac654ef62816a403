package app.zalvedor.oneword;

import static org.junit.Assert.assertNotNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import adsservice.AdsService;
import bc.gn.app.zalvedor.oneword.MitUtils.AdsGridServiceUtils.TrendingAppActivity;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    private AdsService service;

    @Before
    public void start() throws Exception {
        service = TestSupport.startService(6, TestSupport.CATALOG);
    }

    @After
    public void stop() {
        service.stop();
    }

    @Test
    public void everyScreenOpens() {
        for (Class<? extends android.app.Activity> c : java.util.List.of(NewSplashActivity.class, MainActivity.class,
                TwoPicsToWordActivity.class, GetFreeRubyActivity.class, ResultActivity.class, TrendingAppActivity.class)) {
            System.out.println("MARK " + c.getSimpleName());
            assertNotNull(c.getSimpleName(), Robolectric.buildActivity(c).setup().get().findViewById(android.R.id.content));
        }
    }
}
