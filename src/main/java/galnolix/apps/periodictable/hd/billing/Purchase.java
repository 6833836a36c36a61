package galnolix.apps.periodictable.hd.billing;

/**
 * A product the user owns, as the store reports it.
 */
public class Purchase {
	String sku;

	public Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
