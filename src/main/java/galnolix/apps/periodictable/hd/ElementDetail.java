/*
 * Builds the detail screen for one chemical element. The element number and type come from the
 * launching intent. Every other value is looked up as an app resource named
 * "element_<number>_<key>" and shown as a bold-labelled row. A row whose resource is missing is
 * hidden, and a whole card is hidden once all of its rows are. Beside this, an in-app billing
 * helper starts up asynchronously and then queries past purchases. The results are stored as two
 * flags in the "PREFS_PT" preferences. Those flags decide whether the ad card is hidden and
 * whether the photo and description cards may show. The lifecycle methods resume, pause and
 * destroy the ad view, and onDestroy disposes the billing helper.
 */
package galnolix.apps.periodictable.hd;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import java.util.Locale;

import galnolix.apps.periodictable.hd.billing.BillingHelper;
import galnolix.apps.periodictable.hd.billing.BillingKeys;
import galnolix.apps.periodictable.hd.billing.BillingResult;
import galnolix.apps.periodictable.hd.billing.Inventory;
import galnolix.apps.periodictable.hd.billing.Purchase;

/**
 * Expects intent extras "number" and "type". The billing listeners, the ad listener and the
 * lifecycle callbacks all work on the fields below.
 */
public class ElementDetail extends AppCompatActivity {
    /**
     * Set in onCreate and read by updateCardVisibility. A billing callback may toggle it again
     * after the screen is built.
     */
    private CardView photoCard;
    private ImageView photoView;
    /**
     * Left empty and hidden when the element has no non-empty description resource.
     * updateCardVisibility uses that emptiness to choose its visibility.
     */
    private ExpandableTextView descriptionView;
    /**
     * Stays null until onCreate opens "PREFS_PT". updateCardVisibility checks for null, but
     * updateAdsVisibility and both billing listeners read it directly.
     */
    private SharedPreferences prefs = null;
    /**
     * Set to null in onDestroy. Both billing listeners return early on null, so callbacks that
     * arrive after disposal change nothing.
     */
    private BillingHelper billingHelper;
    /**
     * Shown only from the ad listener's onAdLoaded. It is hidden when a load fails or when either
     * purchase flag is set.
     */
    private CardView adsCard = null;
    private AdView adView = null;
    /**
     * Stays -1 until onCreate reads the extra. Element 1 shows its photo and description even
     * without the extra-bundle purchase.
     */
    private int elementNumber = -1;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Makes the label part of a localized row bold by opening a bold tag at the start and closing
     * it after ": ". For example, "Density: 7.87" becomes "<b>Density: </b>7.87", so the label is
     * bold and the value is plain. Row format strings are therefore expected to put ": " between
     * label and value. Any HTML already in the value, such as the superscripts built for ionic
     * charges, is parsed by the same fromHtml call.
     */
    private Spanned formatLabel(String text) {
        return Html.fromHtml("<b>" + text.replace(": ", ": </b>"));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        queryInventory();
    }

    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /**
     * Does nothing while the helper is missing, disposed or still setting up. The query result
     * arrives later in inventoryListener rather than being returned here.
     */
    public void queryInventory() {
        if ((billingHelper != null) && billingHelper.isSetupDone()) {
            billingHelper.queryInventoryAsync(inventoryListener);
        }
    }

    /**
     * Only ever hides the ad card and never shows it again; showing is left to the ad listener in
     * onCreate. Either purchase flag is enough to hide the card. Needs prefs to be set already.
     */
    private void updateAdsVisibility() {
        if (prefs.getBoolean("IS_EXTRA_BUNDLE", false)
            || prefs.getBoolean("IS_NO_ADS", false)) {
            adsCard.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing before prefs is assigned. With the extra bundle, or for element 1, the photo
     * card shows only if a drawable was set and the description shows only if it has text.
     * Otherwise both stay hidden. For example, element 26 without the purchase hides both, even
     * when its photo resource exists.
     */
    private void updateCardVisibility() {
        if (prefs != null) {
            if (prefs.getBoolean("IS_EXTRA_BUNDLE", false)
                    || (elementNumber == 1)) {
                photoCard.setVisibility(photoView.getDrawable()!=null?View.VISIBLE:View.GONE);
                descriptionView.setVisibility(TextUtils.isEmpty(descriptionView.getText())?View.GONE:View.VISIBLE);
            } else {
                photoCard.setVisibility(View.GONE);
                descriptionView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (billingHelper != null) {
            billingHelper.dispose();
            billingHelper = null;
        }
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Receives each inventory query, both the one started by setup and those from onResume. A flag
     * is written only when it is not already true, and commit writes it synchronously before the
     * views are updated. Nothing here ever clears a flag, so it stays true even if a later
     * inventory lacks that purchase.
     */
    private final BillingHelper.QueryInventoryListener inventoryListener
            = new BillingHelper.QueryInventoryListener() {
        @Override
        public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
            // The helper is null once onDestroy has run, so results that arrive for a destroyed
            // activity are ignored.
            if (billingHelper == null) {
                return;
            }
            if (result.isFailure()) {
                Log.e("PT", "Failed to query inventory: " + result);
            } else {
                // A purchase under the SKU "extrabundle" turns on the flag that allows photos and
                // descriptions, and it also hides ads.
                if((inventory.getPurchase("extrabundle") != null) && !prefs.getBoolean("IS_EXTRA_BUNDLE", false)) {
                    prefs.edit().putBoolean("IS_EXTRA_BUNDLE", true).commit();
                }
                if((inventory.getPurchase("no_ads") != null) && !prefs.getBoolean("IS_NO_ADS", false)) {
                    prefs.edit().putBoolean("IS_NO_ADS", true).commit();
                }
                // Visibility is refreshed on every successful query, even when no flag changed, so
                // both cards follow the current state of the preferences.
                updateAdsVisibility();
                updateCardVisibility();
            }
        }
    };

    /**
     * Handles the end of the purchase flow started by purchaseNoAds. Only the "no_ads" SKU sets a
     * flag here; any other successful SKU still refreshes visibility but leaves the preferences as
     * they are. A failure, such as a cancelled purchase, is only logged.
     */
    private final BillingHelper.PurchaseFinishedListener purchaseListener  = new BillingHelper.PurchaseFinishedListener() {
        @Override
        public void onPurchaseFinished(BillingResult result, Purchase purchase) {
            if (billingHelper == null) {
                return;
            }
            if (result.isFailure()) {
                Log.d("PT", "Error purchasing: " + result);
            } else {
                if (purchase.getSku().equals("no_ads")) {
                    prefs.edit().putBoolean("IS_NO_ADS", true).commit();
                }
                updateAdsVisibility();
                updateCardVisibility();
            }
        }
    };

    /**
     * Starts the purchase flow for "no_ads" with request code 10002 and an empty payload string;
     * the result comes back through onActivityResult and then purchaseListener. If the helper is
     * missing, or launching throws for any reason, the user sees the gplay_not_last message
     * instead.
     */
    public void purchaseNoAds() {
        if (billingHelper != null) {
            try {
                billingHelper.launchPurchaseFlow(this,
                        "no_ads",
                        10002, purchaseListener, "");
                // The options menu is asked to rebuild after the flow is launched.
                supportInvalidateOptionsMenu();
            } catch (Exception e) {
                Toast.makeText(this, R.string.gplay_not_last, Toast.LENGTH_LONG).show();
                Log.e("PT", "IAP is being absent");
            }
        } else {
            Toast.makeText(this, R.string.gplay_not_last, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (billingHelper != null) {
            if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            } else {
                Log.d("PT", "onActivityResult handled by IABUtil.");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail);

        // The public key for checking purchases comes from BillingKeys and is handed to the helper
        // along with this activity.
        String base64EncodedPublicKey = BillingKeys.getPublicKey();
        billingHelper = new BillingHelper(this, base64EncodedPublicKey);
        if (billingHelper != null) {
            try {
                // Setup finishes asynchronously. On success it runs the first inventory query; on
                // failure it only logs, and later calls to queryInventory stay no-ops because
                // isSetupDone is false. An exception thrown while starting is caught and logged,
                // so the screen still loads without billing.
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
            } catch (Exception e) {
                Log.e("PT", "In-app Billing is not installed");
            }
        }

        adsCard = (CardView)findViewById(R.id.cvAds);
        // Private preferences shared with the billing listeners. This must be assigned before any
        // code that reads the purchase flags runs.
        prefs = getSharedPreferences("PREFS_PT", MODE_PRIVATE);
        adView = (AdView)findViewById(R.id.adMobView);
        // An ad is requested only when neither purchase flag is set, so users who have bought
        // either product never trigger an ad request.
        if (!prefs.getBoolean("IS_EXTRA_BUNDLE", false)
                && !prefs.getBoolean("IS_NO_ADS", false)) {
            // Requests from the emulator and from the listed test devices receive test ads rather
            // than live ones.
            AdRequest adRequest = new AdRequest.Builder()
                     .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                     .addTestDevice("2F8C3CED45B4B53EFB3F274D565160D6")
                     .addTestDevice("75D22DB035CD52A9A1176A26D7CFB641")
                    .build();
            adView.loadAd(adRequest);
            // The ad card's visibility follows the ad: it is shown once an ad loads and hidden if
            // loading fails, whatever the error code.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adsCard.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    adsCard.setVisibility(View.GONE);
                }
            });
        }
        // Hides the ad card at once when a purchase flag is already stored, because in that case
        // no ad request was made and no ad listener was set.
        updateAdsVisibility();

        // The button records an analytics event under the "payments" category and then starts the
        // purchase flow for "no_ads".
        findViewById(R.id.btnDisableAds).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.send(Analytics.createEvent(
                    "payments",
                    "run_buy_ads_from_element_detail",
                    null));
                purchaseNoAds();
            }
        });

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar may return null, so the up arrow, the hidden title and the colouring
        // further down all depend on that check.
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowTitleEnabled(false);
        }

        TextView fullNameView = (TextView) findViewById(R.id.tvElementFullName);
        TextView typeView = (TextView) findViewById(R.id.tvElementType);
        TextView atomicNumberView = (TextView) findViewById(R.id.tvAtomicNumber);
        TextView groupView = (TextView) findViewById(R.id.tvGroup);
        TextView periodView = (TextView) findViewById(R.id.tvPeriod);
        TextView blockView = (TextView) findViewById(R.id.tvBlock);
        TextView casNumberView = (TextView) findViewById(R.id.tvCasNumber);

        // The intent must carry extras, or getExtras returns null and the next line throws. A
        // missing "number" or "type" reads as 0.
        Bundle extras = getIntent().getExtras();

        Element element = new Element();
        element.number =  extras.getInt("number");
        // The number is copied into a field so that updateCardVisibility, which billing callbacks
        // run later, can apply the element-1 rule.
        elementNumber = element.number;
        element.type = extras.getInt("type");

        if (ab != null) {
            // The action bar is painted with the colour resource the element chooses from its
            // number and type.
            ab.setBackgroundDrawable(ContextCompat.getDrawable(ab.getThemedContext(), element.getColorRes()));
        }

        // Every per-element resource name starts with this prefix; for element 26 the name key
        // becomes "element_26_name". getIdentifier returns 0 for a name that does not exist, and
        // getString(0) throws. So name, symbol, atomic_number, group, period, block and cas_number
        // must exist for every element that can be opened.
        String prefix = "element_" + element.number + "_";
        String name = getString(getResources().getIdentifier(prefix + "name", "string", getPackageName()));
        String symbol = getString(getResources().getIdentifier(prefix + "symbol", "string", getPackageName()));
        fullNameView.setText(name + " (" + symbol + ")");
        // Turns a type name split over two lines in its resource into one line for the header.
        typeView.setText(getString(element.getTypeNameRes()).replace("\n", " "));

        atomicNumberView.setText(getString(getResources().getIdentifier(prefix + "atomic_number", "string", getPackageName())));
        groupView.setText(getString(getResources().getIdentifier(prefix + "group", "string", getPackageName())));
        periodView.setText(getString(getResources().getIdentifier(prefix + "period", "string", getPackageName())));
        blockView.setText(getString(getResources().getIdentifier(prefix + "block", "string", getPackageName())));
        casNumberView.setText(getString(getResources().getIdentifier(prefix + "cas_number", "string", getPackageName())));

        photoCard = (CardView)findViewById(R.id.cvElementPhoto);
        photoView = (ImageView)findViewById(R.id.ivElementPhoto);
        descriptionView = (ExpandableTextView)findViewById(R.id.etvDescription);

        // The photo card starts hidden. The image is set only when a "photo" drawable exists, and
        // updateCardVisibility later decides whether the card shows.
        photoCard.setVisibility(View.GONE);
        int photoId = getResources().getIdentifier(prefix + "photo", "drawable", getPackageName());
        if(photoId != 0) {
            photoView.setImageResource(photoId);
        }

        // The description starts hidden and gets text only if its resource exists and is
        // non-empty. The text is parsed as HTML so markup in the resource is rendered.
        descriptionView.setVisibility(View.GONE);
        int descriptionId = getResources().getIdentifier(prefix + "description", "string", getPackageName());
        if (descriptionId != 0) {
            if (!getString(descriptionId).isEmpty()) {
                String descriptionText = getString(descriptionId);
                descriptionView.setText(Html.fromHtml(descriptionText));
            }
        }

        // Runs now that prefs, the photo and the description are all set, which gives the cards
        // their first visibility. Billing callbacks may run it again later.
        updateCardVisibility();

        TextView englishNameView = (TextView)findViewById(R.id.tvEnglishName);
        // The English name is shown only when the device language is not English. For English it
        // would just repeat the header name.
        if (!getResources().getConfiguration().locale.getLanguage().equals(Locale.ENGLISH.getLanguage())) {
            String englishNameDesc = getString(R.string.desc_english_name);
            Configuration conf = new Configuration(getResources().getConfiguration());
            conf.locale = Locale.ENGLISH;
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Constructing Resources updates the shared AssetManager configuration,
            // so the lookup below resolves against the English locale.
            @SuppressWarnings("unused")
            Resources resources = new Resources(getAssets(), metrics, conf);

            // getIdentifier matches by resource name, not by locale. A non-zero id means the name
            // key exists, and getString then resolves it in English.
            int englishNameId = getResources().getIdentifier(prefix + "name", "string", getPackageName());
            if (englishNameId != 0) {
                // desc_english_name comes from the device locale because it was read before the
                // switch. Only the element name inside it is English.
                englishNameView.setText(formatLabel(String.format(englishNameDesc, getString(englishNameId))));
                englishNameView.setVisibility(View.VISIBLE);
            } else {
                englishNameView.setVisibility(View.GONE);
            }

            // A new Resources built from the activity's own configuration puts the shared asset
            // configuration back to the device locale, so the getString calls below return
            // localized text again.
            conf = new Configuration(getResources().getConfiguration());
            resources = new Resources(getAssets(), metrics, conf);

        } else {
            englishNameView.setVisibility(View.GONE);
        }

        TextView latinNameView = (TextView)findViewById(R.id.tvLatinName);
        // The Latin name row is optional and is hidden when the element has no "latin_name"
        // resource.
        int latinNameId = getResources().getIdentifier(prefix + "latin_name", "string", getPackageName());
        if (latinNameId != 0) {
            latinNameView.setText(formatLabel(getString(R.string.desc_latin_name, getString(latinNameId))));
            latinNameView.setVisibility(View.VISIBLE);
        } else {
            latinNameView.setVisibility(View.GONE);
        }

        TextView discoveryYearView = (TextView)findViewById(R.id.tvDiscoveryYear);
        int discoveryYearId = getResources().getIdentifier(prefix + "discovery_year", "string", getPackageName());
        if (discoveryYearId != 0) {
            String years = getString(discoveryYearId);
            // A hyphen in the year marks a date before the common era. For example, "-3000" loses
            // the hyphen and is formatted through R.string.bc as "3000", and the formatted string
            // then becomes the row value.
            if (years.contains("-")) {
                years = getString(R.string.bc, years.replace("-", ""));
            }

            discoveryYearView.setText(formatLabel(getString(R.string.desc_discovery_year, years)));
            discoveryYearView.setVisibility(View.VISIBLE);
        } else {
            discoveryYearView.setVisibility(View.GONE);
        }

        TextView discovererView = (TextView)findViewById(R.id.tvDiscoverer);
        // Optional discoverer row; no card counter is involved, so hiding it affects nothing else.
        int discovererId = getResources().getIdentifier(prefix + "discoverer", "string", getPackageName());
        if (discovererId != 0) {
            discovererView.setText(formatLabel(getString(R.string.desc_discoverer, getString(discovererId))));
            discovererView.setVisibility(View.VISIBLE);
        } else {
            discovererView.setVisibility(View.GONE);
        }

        // Nine rows belong to the atomic properties card: weight, oxidation states, ionic charge,
        // gas multiplicities, electrons per shell, electron configuration, and atomic, covalent
        // and van der Waals radius. Each one that is missing subtracts one. Adding or removing a
        // row in this card means changing this starting value as well.
        int atomicPropertiesCount = 9;

        TextView atomicWeightView = (TextView)findViewById(R.id.tvAtomicWeight);
        int atomicWeightId = getResources().getIdentifier(prefix + "atomic_weight", "string", getPackageName());
        if (atomicWeightId != 0) {
            atomicWeightView.setText(formatLabel(getString(R.string.desc_atomic_weight, getString(atomicWeightId))));
            atomicWeightView.setVisibility(View.VISIBLE);
        } else {
            atomicWeightView.setVisibility(View.GONE);
            atomicPropertiesCount--;
        }

        TextView oxidationStatesView = (TextView)findViewById(R.id.tvOxidationStates);
        int oxidationStatesId = getResources().getIdentifier(prefix + "oxidation_states", "string", getPackageName());
        if (oxidationStatesId != 0) {
            oxidationStatesView.setText(formatLabel(getString(R.string.desc_oxidation_states, getString(oxidationStatesId))));
            oxidationStatesView.setVisibility(View.VISIBLE);
        } else {
            oxidationStatesView.setVisibility(View.GONE);
            atomicPropertiesCount--;
        }

        TextView ionicChargeView = (TextView)findViewById(R.id.tvIonicCharge);
        int ionicChargeId = getResources().getIdentifier(prefix + "ionic_charge", "string", getPackageName());
        if (ionicChargeId != 0) {
            String ionicCharges = getString(ionicChargeId);
            StringBuilder builder = new StringBuilder();
            // Element 80's ionic charge string is used exactly as stored. For every other element
            // the string is split on ", " and each charge is written as the symbol followed by a
            // small superscript. For example, symbol "Fe" with "2+, 3+" becomes
            // "Fe<small><sup>2+</sup></small>, Fe<small><sup>3+</sup></small>".
            if (element.number == 80) {
                builder.append(ionicCharges);
            } else {
                String[] charges = ionicCharges.split(", ");
                for (int i = 0; i < charges.length; ++i) {
                    builder.append(symbol);
                    builder.append("<small><sup>");
                    builder.append(charges[i]);
                    builder.append("</sup></small>");
                    // A separator is added after every charge except the last, so the list has no
                    // trailing comma.
                    if (i < (charges.length - 1)) {
                        builder.append(", ");
                    }
                }
            }

            ionicChargeView.setText(formatLabel(getString(R.string.desc_ionic_charge, builder.toString())));
            ionicChargeView.setVisibility(View.VISIBLE);
        } else {
            ionicChargeView.setVisibility(View.GONE);
            atomicPropertiesCount--;
        }

        TextView gasMultiplicitiesView = (TextView)findViewById(R.id.tvGasAtomicMultiplicities);
        int gasMultiplicitiesId = getResources().getIdentifier(prefix + "gas_atomic_multiplicities", "string", getPackageName());
        if (gasMultiplicitiesId != 0) {
            gasMultiplicitiesView.setText(formatLabel(getString(R.string.desc_gas_atomic_multiplicities, getString(gasMultiplicitiesId))));
            gasMultiplicitiesView.setVisibility(View.VISIBLE);
        } else {
            gasMultiplicitiesView.setVisibility(View.GONE);
            atomicPropertiesCount--;
        }

        // Shell letters are matched by position to the space-separated counts, so the resource may
        // hold at most seven counts or indexing past "Q" throws.
        String[] shellNames = {"K", "L", "M", "N", "O", "P", "Q"};

        TextView electronsPerShellView = (TextView)findViewById(R.id.tvElectronsPerShell);
        int electronsPerShellId = getResources().getIdentifier(prefix + "eletrons_per_shell", "string", getPackageName());
        if (electronsPerShellId != 0) {
            String electronPerShell = getString(electronsPerShellId);
            // For example, "2 8 14 2" becomes "K2 L8 M14 N2 ". The trailing space is trimmed
            // before the text is formatted.
            String[] count = electronPerShell.split(" ");

            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < count.length; ++i) {
                builder.append(shellNames[i]);
                builder.append(count[i]);
                builder.append(" ");
            }

            electronsPerShellView.setText(formatLabel(getString(R.string.desc_electrons_per_shell, builder.toString().trim())));
            electronsPerShellView.setVisibility(View.VISIBLE);
        } else {
            electronsPerShellView.setVisibility(View.GONE);
            atomicPropertiesCount--;
        }

        // The shell diagram uses the same resource as the text row above and is not counted in any
        // card. It gets the raw count string, the element symbol and the element colour, and is
        // started only when that resource exists.
        AtomSystem electronShellView = (AtomSystem)findViewById(R.id.asElectronShell);
        if (electronsPerShellId != 0) {
            String electronPerShell = getString(electronsPerShellId);
            int symbolId = getResources().getIdentifier(prefix + "symbol", "string", getPackageName());

            electronShellView.configure(electronPerShell, getString(symbolId), getResources().getColor(element.getColorRes()));
            electronShellView.setVisibility(View.VISIBLE);
            electronShellView.start();
        } else {
            electronShellView.setVisibility(View.GONE);
        }

        TextView electronConfigurationView = (TextView)findViewById(R.id.tvElectronConfiguration);
        int electronConfigurationId = getResources().getIdentifier(prefix + "electron_configuration", "string", getPackageName());
        if (electronConfigurationId != 0) {
            // Orbital letters are tried in this order, and the first letter found anywhere in a
            // token wins. Everything up to and including that letter stays normal text, and the
            // rest becomes superscript.
            String[] shellType = {"s", "p", "d", "f", "g", "h", "i"};

            String electronConfiguration = getString(electronConfigurationId);
            String[] shells = electronConfiguration.split(" ");

            StringBuilder builder = new StringBuilder();
            // For example, "1s2 2s2 2p6" becomes "1s<small><sup>2</sup></small>
            // 2s<small><sup>2</sup></small> 2p<small><sup>6</sup></small>". A token that contains
            // none of the letters leaves position at -1, so the whole token goes into the
            // superscript.
            for (String shell : shells) {
                int position = -1;
                for (int j = 0, k = shellType.length; j < k; ++j) {
                    position = shell.indexOf(shellType[j]);
                    if (position != -1) {
                        break;
                    }
                }
                builder.append(shell.substring(0, position + 1));
                builder.append("<small><sup>");
                builder.append(shell.substring(position + 1)).append("</sup></small>");
                builder.append(" ");
            }

            electronConfigurationView.setText(formatLabel(getString(R.string.desc_electron_configuration, builder.toString().trim())));
            electronConfigurationView.setVisibility(View.VISIBLE);
        } else {
            electronConfigurationView.setVisibility(View.GONE);
            atomicPropertiesCount--;
        }

        // The remaining three atomic rows work like the plain rows above: format the value into
        // its labelled string, or hide the row and count it as missing.
        TextView atomicRadiusView = (TextView)findViewById(R.id.tvAtomicRadius);
        int atomicRadiusId = getResources().getIdentifier(prefix + "atomic_radius", "string", getPackageName());
        if (atomicRadiusId != 0) {
            atomicRadiusView.setText(formatLabel(getString(R.string.desc_atomic_radius, getString(atomicRadiusId))));
            atomicRadiusView.setVisibility(View.VISIBLE);
        } else {
            atomicRadiusView.setVisibility(View.GONE);
            atomicPropertiesCount--;
        }

        TextView covalentRadiusView = (TextView)findViewById(R.id.tvCovalentRadius);
        int covalentRadiusId = getResources().getIdentifier(prefix + "covalent_radius", "string", getPackageName());
        if (covalentRadiusId != 0) {
            covalentRadiusView.setText(formatLabel(getString(R.string.desc_covalent_radius, getString(covalentRadiusId))));
            covalentRadiusView.setVisibility(View.VISIBLE);
        } else {
            covalentRadiusView.setVisibility(View.GONE);
            atomicPropertiesCount--;
        }

        TextView vanDerWaalsRadiusView = (TextView)findViewById(R.id.tvVanDerWaalsRadius);
        int vanDerWaalsRadiusId = getResources().getIdentifier(prefix + "van_der_waals_radius", "string", getPackageName());
        if (vanDerWaalsRadiusId != 0) {
            vanDerWaalsRadiusView.setText(formatLabel(getString(R.string.desc_van_der_waals_radius, getString(vanDerWaalsRadiusId))));
            vanDerWaalsRadiusView.setVisibility(View.VISIBLE);
        } else {
            vanDerWaalsRadiusView.setVisibility(View.GONE);
            atomicPropertiesCount--;
        }

        // The atomic card is hidden only when all nine rows were missing. Any single row present
        // keeps it visible.
        findViewById(R.id.cvAtomicProperties).setVisibility(atomicPropertiesCount == 0 ? View.GONE : View.VISIBLE);

        // Eight thermodynamic rows: boiling, melting and Néel point, phase, fusion heat, specific
        // heat, thermal expansion and vaporization heat. The starting value must match the rows
        // checked below.
        int thermodynamicPropertiesCount = 8;

        TextView boilingPointView = (TextView)findViewById(R.id.tvBoilingPoint);
        int boilingPointId = getResources().getIdentifier(prefix + "boiling_point", "string", getPackageName());
        if (boilingPointId != 0) {
            boilingPointView.setText(formatLabel(getString(R.string.desc_boiling_point, getString(boilingPointId))));
            boilingPointView.setVisibility(View.VISIBLE);
        } else {
            boilingPointView.setVisibility(View.GONE);
            thermodynamicPropertiesCount--;
        }

        TextView meltingPointView = (TextView)findViewById(R.id.tvMeltingPoint);
        int meltingPointId = getResources().getIdentifier(prefix + "melting_point", "string", getPackageName());
        if (meltingPointId != 0) {
            meltingPointView.setText(formatLabel(getString(R.string.desc_melting_point, getString(meltingPointId))));
            meltingPointView.setVisibility(View.VISIBLE);
        } else {
            meltingPointView.setVisibility(View.GONE);
            thermodynamicPropertiesCount--;
        }

        // An element with no "neel_point" resource just loses this row, and the counter drops to
        // keep the card's count correct.
        TextView neelPointView = (TextView)findViewById(R.id.tvNeelPoint);
        int neelPointId = getResources().getIdentifier(prefix + "neel_point", "string", getPackageName());
        if (neelPointId != 0) {
            neelPointView.setText(formatLabel(getString(R.string.desc_neel_point, getString(neelPointId))));
            neelPointView.setVisibility(View.VISIBLE);
        } else {
            neelPointView.setVisibility(View.GONE);
            thermodynamicPropertiesCount--;
        }

        // The phase value is shown as stored, inside the localized "desc_phase" label.
        TextView phaseView = (TextView)findViewById(R.id.tvPhase);
        int phaseId = getResources().getIdentifier(prefix + "phase", "string", getPackageName());
        if (phaseId != 0) {
            phaseView.setText(formatLabel(getString(R.string.desc_phase, getString(phaseId))));
            phaseView.setVisibility(View.VISIBLE);
        } else {
            phaseView.setVisibility(View.GONE);
            thermodynamicPropertiesCount--;
        }

        TextView fusionHeatView = (TextView)findViewById(R.id.tvFusionHeat);
        int fusionHeatId = getResources().getIdentifier(prefix + "fusion_heat", "string", getPackageName());
        if (fusionHeatId != 0) {
            fusionHeatView.setText(formatLabel(getString(R.string.desc_fusion_heat, getString(fusionHeatId))));
            fusionHeatView.setVisibility(View.VISIBLE);
        } else {
            fusionHeatView.setVisibility(View.GONE);
            thermodynamicPropertiesCount--;
        }

        TextView specificHeatView = (TextView)findViewById(R.id.tvSpecificHeat);
        int specificHeatId = getResources().getIdentifier(prefix + "specific_heat", "string", getPackageName());
        if (specificHeatId != 0) {
            specificHeatView.setText(formatLabel(getString(R.string.desc_specific_heat, getString(specificHeatId))));
            specificHeatView.setVisibility(View.VISIBLE);
        } else {
            specificHeatView.setVisibility(View.GONE);
            thermodynamicPropertiesCount--;
        }

        TextView thermalExpansionView = (TextView)findViewById(R.id.tvThermalExpansion);
        int thermalExpansionId = getResources().getIdentifier(prefix + "thermal_expansion", "string", getPackageName());
        if (thermalExpansionId != 0) {
            thermalExpansionView.setText(formatLabel(getString(R.string.desc_thermal_expansion, getString(thermalExpansionId))));
            thermalExpansionView.setVisibility(View.VISIBLE);
        } else {
            thermalExpansionView.setVisibility(View.GONE);
            thermodynamicPropertiesCount--;
        }

        TextView vaporizationHeatView = (TextView)findViewById(R.id.tvVaporizationHeat);
        int vaporizationHeatId = getResources().getIdentifier(prefix + "vaporization_heat", "string", getPackageName());
        if (vaporizationHeatId != 0) {
            vaporizationHeatView.setText(formatLabel(getString(R.string.desc_vaporization_heat, getString(vaporizationHeatId))));
            vaporizationHeatView.setVisibility(View.VISIBLE);
        } else {
            vaporizationHeatView.setVisibility(View.GONE);
            thermodynamicPropertiesCount--;
        }

        // The card stays visible as long as any of its eight rows found a resource.
        findViewById(R.id.cvThermodynamicProperties).setVisibility(thermodynamicPropertiesCount == 0 ? View.GONE : View.VISIBLE);

        // Fourteen material rows, from colour through Young's modulus. Each missing resource
        // decrements the count, and the card hides only if all fourteen are missing.
        int materialPropertiesCount = 14;

        // The colour value is descriptive text from the resource and does not affect the action
        // bar colour, which comes from the element type.
        TextView colorView = (TextView)findViewById(R.id.tvColor);
        int colorId = getResources().getIdentifier(prefix + "color", "string", getPackageName());
        if (colorId != 0) {
            colorView.setText(formatLabel(getString(R.string.desc_color, getString(colorId))));
            colorView.setVisibility(View.VISIBLE);
        } else {
            colorView.setVisibility(View.GONE);
            materialPropertiesCount--;
        }

        TextView brinellHardnessView = (TextView)findViewById(R.id.tvBrinellHardness);
        int brinellHardnessId = getResources().getIdentifier(prefix + "brinell_hardness", "string", getPackageName());
        if (brinellHardnessId != 0) {
            brinellHardnessView.setText(formatLabel(getString(R.string.desc_brinell_hardness, getString(brinellHardnessId))));
            brinellHardnessView.setVisibility(View.VISIBLE);
        } else {
            brinellHardnessView.setVisibility(View.GONE);
            materialPropertiesCount--;
        }

        TextView bulkModulusView = (TextView)findViewById(R.id.tvBulkModulus);
        int bulkModulusId = getResources().getIdentifier(prefix + "bulk_modulus", "string", getPackageName());
        if (bulkModulusId != 0) {
            bulkModulusView.setText(formatLabel(getString(R.string.desc_bulk_modulus, getString(bulkModulusId))));
            bulkModulusView.setVisibility(View.VISIBLE);
        } else {
            bulkModulusView.setVisibility(View.GONE);
            materialPropertiesCount--;
        }

        TextView densityView = (TextView)findViewById(R.id.tvDensity);
        int densityId = getResources().getIdentifier(prefix + "density", "string", getPackageName());
        if (densityId != 0) {
            densityView.setText(formatLabel(getString(R.string.desc_density, getString(densityId))));
            densityView.setVisibility(View.VISIBLE);
        } else {
            densityView.setVisibility(View.GONE);
            materialPropertiesCount--;
        }

        // The liquid density row is separate from density, so an element can show either one, both
        // or neither.
        TextView liquidDensityView = (TextView)findViewById(R.id.tvLiquidDensity);
        int liquidDensityId = getResources().getIdentifier(prefix + "liquid_density", "string", getPackageName());
        if (liquidDensityId != 0) {
            liquidDensityView.setText(formatLabel(getString(R.string.desc_liquid_density, getString(liquidDensityId))));
            liquidDensityView.setVisibility(View.VISIBLE);
        } else {
            liquidDensityView.setVisibility(View.GONE);
            materialPropertiesCount--;
        }

        TextView mohsHardnessView = (TextView)findViewById(R.id.tvMohsHardness);
        int mohsHardnessId = getResources().getIdentifier(prefix + "mohs_hardness", "string", getPackageName());
        if (mohsHardnessId != 0) {
            mohsHardnessView.setText(formatLabel(getString(R.string.desc_mohs_hardness, getString(mohsHardnessId))));
            mohsHardnessView.setVisibility(View.VISIBLE);
        } else {
            mohsHardnessView.setVisibility(View.GONE);
            materialPropertiesCount--;
        }

        TextView molarVolumeView = (TextView)findViewById(R.id.tvMolarVolume);
        int molarVolumeId = getResources().getIdentifier(prefix + "molar_volume", "string", getPackageName());
        if (molarVolumeId != 0) {
            molarVolumeView.setText(formatLabel(getString(R.string.desc_molar_volume, getString(molarVolumeId))));
            molarVolumeView.setVisibility(View.VISIBLE);
        } else {
            molarVolumeView.setVisibility(View.GONE);
            materialPropertiesCount--;
        }

        // A missing refractive index only hides this row, just like the other material rows.
        TextView refractiveIndexView = (TextView)findViewById(R.id.tvRefractiveIndex);
        int refractiveIndexId = getResources().getIdentifier(prefix + "refractive_index", "string", getPackageName());
        if (refractiveIndexId != 0) {
            refractiveIndexView.setText(formatLabel(getString(R.string.desc_refractive_index, getString(refractiveIndexId))));
            refractiveIndexView.setVisibility(View.VISIBLE);
        } else {
            refractiveIndexView.setVisibility(View.GONE);
            materialPropertiesCount--;
        }

        TextView poissonRatioView = (TextView)findViewById(R.id.tvPoissonRatio);
        int poissonRatioId = getResources().getIdentifier(prefix + "poisson_ratio", "string", getPackageName());
        if (poissonRatioId != 0) {
            poissonRatioView.setText(formatLabel(getString(R.string.desc_poisson_ratio, getString(poissonRatioId))));
            poissonRatioView.setVisibility(View.VISIBLE);
        } else {
            poissonRatioView.setVisibility(View.GONE);
            materialPropertiesCount--;
        }

        TextView shearModulusView = (TextView)findViewById(R.id.tvShearModulus);
        int shearModulusId = getResources().getIdentifier(prefix + "shear_modulus", "string", getPackageName());
        if (shearModulusId != 0) {
            shearModulusView.setText(formatLabel(getString(R.string.desc_shear_modulus, getString(shearModulusId))));
            shearModulusView.setVisibility(View.VISIBLE);
        } else {
            shearModulusView.setVisibility(View.GONE);
            materialPropertiesCount--;
        }

        TextView soundSpeedView = (TextView)findViewById(R.id.tvSoundSpeed);
        int soundSpeedId = getResources().getIdentifier(prefix + "sound_speed", "string", getPackageName());
        if (soundSpeedId != 0) {
            soundSpeedView.setText(formatLabel(getString(R.string.desc_sound_speed, getString(soundSpeedId))));
            soundSpeedView.setVisibility(View.VISIBLE);
        } else {
            soundSpeedView.setVisibility(View.GONE);
            materialPropertiesCount--;
        }

        TextView thermalConductivityView = (TextView)findViewById(R.id.tvThermalConductivity);
        int thermalConductivityId = getResources().getIdentifier(prefix + "thermal_conductivity", "string", getPackageName());
        if (thermalConductivityId != 0) {
            thermalConductivityView.setText(formatLabel(getString(R.string.desc_thermal_conductivity, getString(thermalConductivityId))));
            thermalConductivityView.setVisibility(View.VISIBLE);
        } else {
            thermalConductivityView.setVisibility(View.GONE);
            materialPropertiesCount--;
        }

        TextView vickersHardnessView = (TextView)findViewById(R.id.tvVickersHardness);
        int vickersHardnessId = getResources().getIdentifier(prefix + "vickers_hardness", "string", getPackageName());
        if (vickersHardnessId != 0) {
            vickersHardnessView.setText(formatLabel(getString(R.string.desc_vickers_hardness, getString(vickersHardnessId))));
            vickersHardnessView.setVisibility(View.VISIBLE);
        } else {
            vickersHardnessView.setVisibility(View.GONE);
            materialPropertiesCount--;
        }

        TextView youngModulusView = (TextView)findViewById(R.id.tvYoungModulus);
        int youngModulusId = getResources().getIdentifier(prefix + "young_modulus", "string", getPackageName());
        if (youngModulusId != 0) {
            youngModulusView.setText(formatLabel(getString(R.string.desc_young_modulus, getString(youngModulusId))));
            youngModulusView.setVisibility(View.VISIBLE);
        } else {
            youngModulusView.setVisibility(View.GONE);
            materialPropertiesCount--;
        }

        // Hides the material card when the count has dropped from fourteen to zero.
        findViewById(R.id.cvMaterialProperties).setVisibility(materialPropertiesCount == 0 ? View.GONE : View.VISIBLE);

        // Three reactivity rows: electronegativity, valence and electron affinity.
        int reactivityPropertiesCount = 3;

        TextView electronegativityView = (TextView)findViewById(R.id.tvElectronegativity);
        int electronegativityId = getResources().getIdentifier(prefix + "electronegativity", "string", getPackageName());
        if (electronegativityId != 0) {
            electronegativityView.setText(formatLabel(getString(R.string.desc_electronegativity, getString(electronegativityId))));
            electronegativityView.setVisibility(View.VISIBLE);
        } else {
            electronegativityView.setVisibility(View.GONE);
            reactivityPropertiesCount--;
        }

        TextView valenceView = (TextView)findViewById(R.id.tvValence);
        int valenceId = getResources().getIdentifier(prefix + "valence", "string", getPackageName());
        if (valenceId != 0) {
            valenceView.setText(formatLabel(getString(R.string.desc_valence, getString(valenceId))));
            valenceView.setVisibility(View.VISIBLE);
        } else {
            valenceView.setVisibility(View.GONE);
            reactivityPropertiesCount--;
        }

        TextView electronAffinityView = (TextView)findViewById(R.id.tvElectronAffinity);
        int electronAffinityId = getResources().getIdentifier(prefix + "electron_affinity", "string", getPackageName());
        if (electronAffinityId != 0) {
            electronAffinityView.setText(formatLabel(getString(R.string.desc_electron_affinity, getString(electronAffinityId))));
            electronAffinityView.setVisibility(View.VISIBLE);
        } else {
            electronAffinityView.setVisibility(View.GONE);
            reactivityPropertiesCount--;
        }

        // Hidden only when all three reactivity resources are missing.
        findViewById(R.id.cvReactivity).setVisibility(reactivityPropertiesCount == 0 ? View.GONE : View.VISIBLE);

        // Five nuclear rows: radioactive, half-life, lifetime, neutron cross section and decay
        // mode. Each is looked up on its own, so an element may show some and lack others.
        int nuclearPropertiesCount = 5;

        // The "radioactive" value is shown as text; nothing else on the screen depends on it.
        TextView radioactiveView = (TextView)findViewById(R.id.tvRadioactive);
        int radioactiveId = getResources().getIdentifier(prefix + "radioactive", "string", getPackageName());
        if (radioactiveId != 0) {
            radioactiveView.setText(formatLabel(getString(R.string.desc_radioactive, getString(radioactiveId))));
            radioactiveView.setVisibility(View.VISIBLE);
        } else {
            radioactiveView.setVisibility(View.GONE);
            nuclearPropertiesCount--;
        }

        TextView halfLifeView = (TextView)findViewById(R.id.tvHalfLife);
        int halfLifeId = getResources().getIdentifier(prefix + "half_life", "string", getPackageName());
        if (halfLifeId != 0) {
            halfLifeView.setText(formatLabel(getString(R.string.desc_half_life, getString(halfLifeId))));
            halfLifeView.setVisibility(View.VISIBLE);
        } else {
            halfLifeView.setVisibility(View.GONE);
            nuclearPropertiesCount--;
        }

        TextView lifetimeView = (TextView)findViewById(R.id.tvLifetime);
        int lifetimeId = getResources().getIdentifier(prefix + "lifetime", "string", getPackageName());
        if (lifetimeId != 0) {
            lifetimeView.setText(formatLabel(getString(R.string.desc_lifetime, getString(lifetimeId))));
            lifetimeView.setVisibility(View.VISIBLE);
        } else {
            lifetimeView.setVisibility(View.GONE);
            nuclearPropertiesCount--;
        }

        TextView neutronCrossSectionView = (TextView)findViewById(R.id.tvNeutronCrossSection);
        int neutronCrossSectionId = getResources().getIdentifier(prefix + "neutron_cross_section", "string", getPackageName());
        if (neutronCrossSectionId != 0) {
            neutronCrossSectionView.setText(formatLabel(getString(R.string.desc_neutron_cross_section, getString(neutronCrossSectionId))));
            neutronCrossSectionView.setVisibility(View.VISIBLE);
        } else {
            neutronCrossSectionView.setVisibility(View.GONE);
            nuclearPropertiesCount--;
        }

        TextView decayModeView = (TextView)findViewById(R.id.tvDecayMode);
        int decayModeId = getResources().getIdentifier(prefix + "decay_mode", "string", getPackageName());
        if (decayModeId != 0) {
            decayModeView.setText(formatLabel(getString(R.string.desc_decay_mode, getString(decayModeId))));
            decayModeView.setVisibility(View.VISIBLE);
        } else {
            decayModeView.setVisibility(View.GONE);
            nuclearPropertiesCount--;
        }

        // Hides the nuclear card when none of its five rows found a resource.
        findViewById(R.id.cvNuclearProperties).setVisibility(nuclearPropertiesCount == 0 ? View.GONE : View.VISIBLE);

        // Nine electromagnetic rows: electrical conductivity and type, magnetic type, three
        // magnetic susceptibilities (volume, mass and molar), resistivity, and superconducting and
        // Curie point. Like every other card counter, this value must match the rows below.
        int electromagneticPropertiesCount = 9;

        TextView electricalConductivityView = (TextView)findViewById(R.id.tvElectricalConductivity);
        int electricalConductivityId = getResources().getIdentifier(prefix + "electrical_conductivity", "string", getPackageName());
        if (electricalConductivityId != 0) {
            electricalConductivityView.setText(formatLabel(getString(R.string.desc_electrical_conductivity, getString(electricalConductivityId))));
            electricalConductivityView.setVisibility(View.VISIBLE);
        } else {
            electricalConductivityView.setVisibility(View.GONE);
            electromagneticPropertiesCount--;
        }

        TextView electricalTypeView = (TextView)findViewById(R.id.tvElectricalType);
        int electricalTypeId = getResources().getIdentifier(prefix + "electrical_type", "string", getPackageName());
        if (electricalTypeId != 0) {
            electricalTypeView.setText(formatLabel(getString(R.string.desc_electrical_type, getString(electricalTypeId))));
            electricalTypeView.setVisibility(View.VISIBLE);
        } else {
            electricalTypeView.setVisibility(View.GONE);
            electromagneticPropertiesCount--;
        }

        TextView magneticTypeView = (TextView)findViewById(R.id.tvMagneticType);
        int magneticTypeId = getResources().getIdentifier(prefix + "magnetic_type", "string", getPackageName());
        if (magneticTypeId != 0) {
            magneticTypeView.setText(formatLabel(getString(R.string.desc_magnetic_type, getString(magneticTypeId))));
            magneticTypeView.setVisibility(View.VISIBLE);
        } else {
            magneticTypeView.setVisibility(View.GONE);
            electromagneticPropertiesCount--;
        }

        // The three susceptibility rows differ only in their resource keys and label strings. Each
        // one decrements the same counter when missing.
        TextView volumeMagneticSusceptibilityView = (TextView)findViewById(R.id.tvVolumeMagneticSusceptibility);
        int volumeMagneticSusceptibilityId = getResources().getIdentifier(
                prefix + "volume_magnetic_susceptibility", "string", getPackageName());
        if (volumeMagneticSusceptibilityId != 0) {
            volumeMagneticSusceptibilityView.setText(formatLabel(getString(
                    R.string.desc_volume_magnetic_susceptibility,
                    getString(volumeMagneticSusceptibilityId))));
            volumeMagneticSusceptibilityView.setVisibility(View.VISIBLE);
        } else {
            volumeMagneticSusceptibilityView.setVisibility(View.GONE);
            electromagneticPropertiesCount--;
        }

        TextView massMagneticSusceptibilityView = (TextView)findViewById(R.id.tvMassMagneticSusceptibility);
        int massMagneticSusceptibilityId = getResources().getIdentifier(
                prefix + "mass_magnetic_susceptibility", "string", getPackageName());
        if (massMagneticSusceptibilityId != 0) {
            massMagneticSusceptibilityView.setText(formatLabel(getString(
                    R.string.desc_mass_magnetic_susceptibility,
                    getString(massMagneticSusceptibilityId))));
            massMagneticSusceptibilityView.setVisibility(View.VISIBLE);
        } else {
            massMagneticSusceptibilityView.setVisibility(View.GONE);
            electromagneticPropertiesCount--;
        }

        TextView molarMagneticSusceptibilityView = (TextView)findViewById(R.id.tvMolarMagneticSusceptibility);
        int molarMagneticSusceptibilityId = getResources().getIdentifier(
                prefix + "molar_magnetic_susceptibility", "string", getPackageName());
        if (molarMagneticSusceptibilityId != 0) {
            molarMagneticSusceptibilityView.setText(formatLabel(getString(
                    R.string.desc_molar_magnetic_susceptibility,
                    getString(molarMagneticSusceptibilityId))));
            molarMagneticSusceptibilityView.setVisibility(View.VISIBLE);
        } else {
            molarMagneticSusceptibilityView.setVisibility(View.GONE);
            electromagneticPropertiesCount--;
        }

        TextView resistivityView = (TextView)findViewById(R.id.tvResistivity);
        int resistivityId = getResources().getIdentifier(prefix + "resistivity", "string", getPackageName());
        if (resistivityId != 0) {
            resistivityView.setText(formatLabel(getString(R.string.desc_resistivity, getString(resistivityId))));
            resistivityView.setVisibility(View.VISIBLE);
        } else {
            resistivityView.setVisibility(View.GONE);
            electromagneticPropertiesCount--;
        }

        // A missing superconducting point resource only hides this row.
        TextView superconductingPointView = (TextView)findViewById(R.id.tvSuperconductingPoint);
        int superconductingPointId = getResources().getIdentifier(prefix + "superconducting_point", "string", getPackageName());
        if (superconductingPointId != 0) {
            superconductingPointView.setText(formatLabel(getString(
                    R.string.desc_superconducting_point,
                    getString(superconductingPointId))));
            superconductingPointView.setVisibility(View.VISIBLE);
        } else {
            superconductingPointView.setVisibility(View.GONE);
            electromagneticPropertiesCount--;
        }

        TextView curiePointView = (TextView)findViewById(R.id.tvCuriePoint);
        int curiePointId = getResources().getIdentifier(prefix + "curie_point", "string", getPackageName());
        if (curiePointId != 0) {
            curiePointView.setText(formatLabel(getString(R.string.desc_curie_point, getString(curiePointId))));
            curiePointView.setVisibility(View.VISIBLE);
        } else {
            curiePointView.setVisibility(View.GONE);
            electromagneticPropertiesCount--;
        }

        // Last card decision. As with the others, zero remaining rows hides the card and any
        // present row shows it.
        findViewById(R.id.cvElectromagneticProperties).setVisibility(electromagneticPropertiesCount == 0 ? View.GONE : View.VISIBLE);
    }
}
