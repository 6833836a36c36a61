/*
 * Drives the app's paid and ad-funded paths through Ui helpers, then checks what the user sees,
 * the "Analytics" log lines and the IS_EXTRA_BUNDLE and IS_NO_ADS flags in PREFS_PT.
 * InAppBillingService keeps owned and for-sale SKUs in static sets, and with nothing added it
 * refuses every purchase. Each test therefore marks a SKU owned or puts it on sale before it
 * starts a screen, and resetStore empties both sets after every test.
 */
package galnolix.apps.periodictable.hd;

import android.view.View;
import android.widget.ListView;

import com.android.vending.billing.InAppBillingService;
import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PurchasesTest {

    @After
    public void resetStore() {
        // Both sets are static, so without this a SKU owned or on sale in one test would carry
        // into the next.
        InAppBillingService.reset();
    }

    /**
     * Counts drawer rows whose tvPro badge is visible, over the rows laid out as child views; an
     * unpaid start shows 2 and an owned bundle shows 0.
     */
    private static int badges(PeriodicTable activity) {
        ListView list = Ui.drawerList(activity);
        int shown = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            shown += list.getChildAt(i).findViewById(R.id.tvPro).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return shown;
    }

    /**
     * The overlay of the 4x table, the solubility chart and the calculator: visible or not.
     */
    private static String overlays(PeriodicTable activity) {
        Ui.chooseTable(activity, R.id.action_table_4x);
        // View.VISIBLE is 0 and View.GONE is 8, so the joined result reads "0 0 0" when all three
        // overlays are up and "8 8 8" when all are gone.
        String shown = Ui.visibility(activity, R.id.rlExtraBundle) + " ";
        Ui.tapDrawerRow(activity, 1);
        shown += Ui.visibility(activity, R.id.rlExtraBundle) + " ";
        Ui.tapDrawerRow(activity, 2);
        return shown + Ui.visibility(activity, R.id.rlExtraBundle);
    }

    /**
     * Matches the whole message of each entry logged under the "Analytics" tag, as ShadowLog
     * recorded it.
     */
    private static boolean logged(String event) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            if (item.msg.equals(event)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void unpaidBuyIsDeclinedAndTheOverlaysStay() {
        PeriodicTable activity = Ui.start();
        assertEquals(2, badges(activity));
        Ui.tapDrawerRow(activity, 1);
        // Nothing is on sale, so the billing service refuses any SKU not already owned; the tap is
        // logged but leaves the flag false and the overlay up.
        Ui.tap(activity, R.id.btnExtraBundle);

        assertTrue(logged("payments/run_buy_from_solubility_table"));
        assertFalse(Ui.prefs().getBoolean("IS_EXTRA_BUNDLE", false));
        assertEquals(View.VISIBLE, Ui.visibility(activity, R.id.rlExtraBundle));
        assertEquals(View.GONE, Ui.visibility(activity, R.id.btnShowExtraForAds));
        assertEquals(View.VISIBLE + " " + View.VISIBLE + " " + View.VISIBLE, overlays(activity));
    }

    @Test
    public void aPurchaseThatGoesThroughUnlocksTheExtraBundle() {
        // Put on sale before start, so buy("extrabundle") returns RESULT_OK and adds it to the
        // owned set.
        InAppBillingService.putOnSale("extrabundle");
        PeriodicTable activity = Ui.start();
        Ui.tapDrawerRow(activity, 2);
        Ui.tap(activity, R.id.btnExtraBundle);

        assertTrue(Ui.prefs().getBoolean("IS_EXTRA_BUNDLE", false));
        assertEquals(View.GONE, Ui.visibility(activity, R.id.rlExtraBundle));
        assertEquals(0, badges(activity));
    }

    @Test
    public void anOwnedExtraBundleIsFoundOnStart() {
        InAppBillingService.markOwned("extrabundle");
        PeriodicTable activity = Ui.start();

        assertTrue(Ui.prefs().getBoolean("IS_EXTRA_BUNDLE", false));
        assertEquals(0, badges(activity));
        assertEquals(View.GONE + " " + View.GONE + " " + View.GONE, overlays(activity));
    }

    @Test
    public void theDetailAdFindsNoFillAndNoAdsHidesIt() {
        ElementDetail unpaid = ElementDetailTest.open(11, 9);
        // AdView.loadAd always reports ERROR_CODE_NO_FILL on the main looper, so the ad card is
        // gone even for an unpaid user.
        assertEquals(View.GONE, Ui.visibility(unpaid, R.id.cvAds));
        Ui.tap(unpaid, R.id.btnDisableAds);
        assertTrue(logged("payments/run_buy_ads_from_element_detail"));
        assertFalse(Ui.prefs().getBoolean("IS_NO_ADS", false));

        InAppBillingService.markOwned("no_ads");
        ElementDetail paid = ElementDetailTest.open(11, 9);
        assertTrue(Ui.prefs().getBoolean("IS_NO_ADS", false));
        assertEquals(View.GONE, Ui.visibility(paid, R.id.cvAds));
    }

    @Test
    public void aReadyRewardedAdOpensTheScreenOnce() {
        // MobileAds hands out one static RewardedVideoAd, so marking it loaded before start lets
        // the button show on the chart.
        MobileAds.getRewardedVideoAdInstance(RuntimeEnvironment.getApplication()).makeReady();
        PeriodicTable activity = Ui.start();
        Ui.tapDrawerRow(activity, 1);
        assertEquals(View.VISIBLE, Ui.visibility(activity, R.id.btnShowExtraForAds));

        Ui.tap(activity, R.id.btnShowExtraForAds);
        assertEquals(View.GONE, Ui.visibility(activity, R.id.rlExtraBundle));
        assertTrue(logged("payments/run_free_from_solubility_table"));
        assertFalse(activity.isRewardAvailable());
    }
}
