package galnolix.apps.periodictable.hd.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.android.vending.billing.InAppBillingService;

/**
 * Talks to the store's in-app billing service: sets up, reads what the user owns and buys. Setup
 * and inventory answers arrive on the main thread after the caller's current work, as those of a
 * bound service do; none arrives after dispose.
 */
public class BillingHelper {
	public interface SetupFinishedListener {
		void onSetupFinished(BillingResult result);
	}

	public interface QueryInventoryListener {
		void onQueryInventoryFinished(BillingResult result, Inventory inventory);
	}

	public interface PurchaseFinishedListener {
		void onPurchaseFinished(BillingResult result, Purchase purchase);
	}

	private final Handler handler;
	private boolean setupDone = false;

	/**
	 * @param publicKey the key that signed purchases would be checked with; the project holds none
	 *                  and the store signs nothing, so it is not used
	 */
	public BillingHelper(Context context, String publicKey) {
		handler = new Handler(context.getMainLooper());
	}

	public void startSetup(final SetupFinishedListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				setupDone = true;
				listener.onSetupFinished(new BillingResult(InAppBillingService.RESULT_OK, "Setup successful."));
			}
		});
	}

	public boolean isSetupDone() {
		return setupDone;
	}

	public void queryInventoryAsync(final QueryInventoryListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Inventory inventory = new Inventory();
				for (String sku : InAppBillingService.getPurchases()) {
					inventory.addPurchase(new Purchase(sku));
				}
				listener.onQueryInventoryFinished(new BillingResult(InAppBillingService.RESULT_OK, "Inventory refreshed."), inventory);
			}
		});
	}

	/**
	 * The store answers at once and shows no purchase screen, so the activity, request code and
	 * payload that such a screen would take are not used, and no result comes back through
	 * handleActivityResult. Throws when setup has not finished.
	 */
	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseFinishedListener listener,
			String payload) throws ServiceException {
		if (!setupDone) {
			throw new ServiceException(6, "Billing is not set up.");
		}
		BillingResult result = new BillingResult(InAppBillingService.buy(sku), "Purchase of " + sku);
		listener.onPurchaseFinished(result, result.isSuccess() ? new Purchase(sku) : null);
	}

	/**
	 * True when the result belonged to a purchase flow; no purchase flow here waits for one.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	/**
	 * Drops the answers still on their way and leaves the helper not set up.
	 */
	public void dispose() {
		handler.removeCallbacksAndMessages(null);
		setupDone = false;
	}
}
