package galnolix.apps.periodictable.hd.billing;

public class BillingKeys {
	/**
	 * The project holds no licence key for the store, so there is none to give.
	 */
	public static String getPublicKey() {
		return null;
	}
}
