package com.android.vending.billing;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the app store's in-app billing service, which is not here. It answers unpaid:
 * nothing is owned and nothing is for sale, so every purchase is refused. Only a test's own call
 * (markOwned, putOnSale) changes that; reset puts it back.
 */
public class InAppBillingService {
    public static final int RESULT_OK = 0;
    public static final int RESULT_ITEM_UNAVAILABLE = 4;
    public static final int RESULT_ITEM_ALREADY_OWNED = 7;

    private static final Set<String> owned = new HashSet<String>();
    private static final Set<String> forSale = new HashSet<String>();

    /**
     * The SKUs this user owns.
     */
    public static List<String> getPurchases() {
        return new ArrayList<String>(owned);
    }

    /**
     * Buys the SKU and answers with a response code; only a SKU on sale can be bought.
     */
    public static int buy(String sku) {
        if (owned.contains(sku)) {
            return RESULT_ITEM_ALREADY_OWNED;
        }
        if (!forSale.contains(sku)) {
            return RESULT_ITEM_UNAVAILABLE;
        }
        owned.add(sku);
        return RESULT_OK;
    }

    /** For tests only. */
    public static void markOwned(String sku) {
        owned.add(sku);
    }

    /** For tests only. */
    public static void putOnSale(String sku) {
        forSale.add(sku);
    }

    /** For tests only. */
    public static void reset() {
        owned.clear();
        forSale.clear();
    }
}
