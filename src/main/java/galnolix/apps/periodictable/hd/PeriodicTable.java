package galnolix.apps.periodictable.hd;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import galnolix.apps.periodictable.hd.billing.BillingHelper;
import galnolix.apps.periodictable.hd.billing.BillingKeys;
import galnolix.apps.periodictable.hd.billing.BillingResult;
import galnolix.apps.periodictable.hd.billing.Inventory;
import galnolix.apps.periodictable.hd.billing.Purchase;

/**
 * Main screen: the navigation drawer and the screen chosen in it (0 the periodic table, 1 the
 * solubility chart, 2 the molar mass calculator). It also sells the "extrabundle" product that
 * unlocks the PRO screens, and holds the rewarded ad that opens one of them once.
 */
public class PeriodicTable extends AppCompatActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks {

    private static final int[] TITLES = {R.string.app_name, R.string.solubility_chart, R.string.mass_calculator};

    /**
     * The "PREFS_PT" file, shared with the fragments. Set before the layout creates the drawer
     * fragment, which reads it.
     */
    public SharedPreferences preferences;
    private NavigationDrawerFragment navigationDrawerFragment;
    private BillingHelper billingHelper;
    private RewardedVideoAd rewardedVideoAd;
    private int currentPosition = 0;
    private boolean restoring = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        preferences = getSharedPreferences("PREFS_PT", MODE_PRIVATE);
        restoring = savedInstanceState != null;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_periodic_table);
        restoring = false;

        navigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        navigationDrawerFragment.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));

        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.loadAd(new AdRequest.Builder().build());

        billingHelper = new BillingHelper(this, BillingKeys.getPublicKey());
        billingHelper.startSetup(new BillingHelper.SetupFinishedListener() {
            @Override
            public void onSetupFinished(BillingResult result) {
                if (!result.isSuccess()) {
                    Log.e("PT", "Problem setting up In-app Billing: " + result);
                } else if (billingHelper != null) {
                    billingHelper.queryInventoryAsync(inventoryListener);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (billingHelper != null && billingHelper.isSetupDone()) {
            billingHelper.queryInventoryAsync(inventoryListener);
        }
    }

    @Override
    protected void onDestroy() {
        if (billingHelper != null) {
            billingHelper.dispose();
            billingHelper = null;
        }
        super.onDestroy();
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        currentPosition = position;
        // While the activity is recreated, the fragment manager brings the screen back with its
        // saved state, and that one is kept.
        if (restoring) {
            return;
        }
        Fragment fragment;
        if (position == 1) {
            fragment = SolubilityTableFragment.newInstance();
        } else if (position == 2) {
            fragment = MassCalculatorFragment.newInstance();
        } else if (preferences.getInt("MODE_TABLE", 1) == 0) {
            fragment = PeriodicTableClassicFragment.newInstance();
        } else {
            fragment = PeriodicTableFragment.newInstance();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    public void updateTitle(int position) {
        getSupportActionBar().setTitle(TITLES[position]);
    }

    /**
     * The table choices of R.menu.global, which the drawer shows while it is open: the choice is
     * stored as MODE_TABLE, and the table is chosen as a tap on the drawer's first row does; the
     * drawer closes and shows it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int mode;
        switch (item.getItemId()) {
            case R.id.action_table_classic:
                mode = 0;
                break;
            case R.id.action_table_2x:
                mode = 1;
                break;
            case R.id.action_table_4x:
                mode = 2;
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        preferences.edit().putInt("MODE_TABLE", mode).commit();
        ((ListView) navigationDrawerFragment.getView()).performItemClick(null, 0, 0);
        return true;
    }

    public static float dpToPixels(Context context, int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public void buyExtraBundle() {
        if (billingHelper != null) {
            try {
                // 10001 is the request code of this purchase.
                billingHelper.launchPurchaseFlow(this, "extrabundle", 10001, purchaseListener, "");
            } catch (Exception e) {
                Toast.makeText(this, R.string.gplay_not_last, Toast.LENGTH_LONG).show();
                Log.e("PT", "IAP is being absent");
            }
        } else {
            Toast.makeText(this, R.string.gplay_not_last, Toast.LENGTH_LONG).show();
        }
    }

    public boolean isRewardAvailable() {
        return rewardedVideoAd.isLoaded();
    }

    public void showRewardedAd() {
        rewardedVideoAd.show();
    }

    /**
     * Stores IS_EXTRA_BUNDLE, takes the PRO badges off the drawer and shows the current screen
     * again, so that its overlay is gone.
     */
    private void unlockExtraBundle() {
        preferences.edit().putBoolean("IS_EXTRA_BUNDLE", true).commit();
        navigationDrawerFragment.refreshDrawerItems();
        onNavigationDrawerItemSelected(currentPosition);
    }

    private final BillingHelper.QueryInventoryListener inventoryListener = new BillingHelper.QueryInventoryListener() {
        @Override
        public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
            if (billingHelper == null) {
                return;
            }
            if (result.isFailure()) {
                Log.e("PT", "Failed to query inventory: " + result);
            } else if (inventory.getPurchase("extrabundle") != null && !preferences.getBoolean("IS_EXTRA_BUNDLE", false)) {
                unlockExtraBundle();
            }
        }
    };

    private final BillingHelper.PurchaseFinishedListener purchaseListener = new BillingHelper.PurchaseFinishedListener() {
        @Override
        public void onPurchaseFinished(BillingResult result, Purchase purchase) {
            if (billingHelper == null) {
                return;
            }
            if (result.isFailure()) {
                Log.d("PT", "Error purchasing: " + result);
            } else if (purchase.getSku().equals("extrabundle")) {
                unlockExtraBundle();
            }
        }
    };
}
