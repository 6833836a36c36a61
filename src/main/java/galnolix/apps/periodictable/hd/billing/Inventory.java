package galnolix.apps.periodictable.hd.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * The purchases the store holds for this app, by SKU.
 */
public class Inventory {
	Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	/**
	 * Null when the SKU is not owned.
	 */
	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}

	void addPurchase(Purchase purchase) {
		purchases.put(purchase.getSku(), purchase);
	}
}
