// Stand-in for the in-app billing library, whose store service cannot run here. It answers
// unpaid: nothing is owned, and purchase and subscribe end in onBillingError. Only a test's own
// call to resetStore(true) makes the store take payment; then a purchase or subscription marks
// the product owned for every BillingProcessor of the process and reports onProductPurchased.
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class BillingProcessor {
    /** The store's answer when billing is unavailable. */
    private static final int BILLING_UNAVAILABLE = 3;

    private static final Set<String> owned = new HashSet<>();
    private static boolean paid;

    private final IBillingHandler handler;

    public interface IBillingHandler {
        void onProductPurchased(String productId, TransactionDetails details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    public BillingProcessor(Context context, String licenseKey, String merchantId, IBillingHandler handler) {
        this.handler = handler;
    }

    /** For tests only: forgets every owned product and sets whether the store takes payment. */
    public static void resetStore(boolean storePaid) {
        owned.clear();
        paid = storePaid;
    }

    public boolean isPurchased(String productId) {
        return owned.contains(productId);
    }

    public boolean purchase(Activity activity, String productId) {
        if (!paid) {
            handler.onBillingError(BILLING_UNAVAILABLE, null);
            return false;
        }
        owned.add(productId);
        handler.onProductPurchased(productId, new TransactionDetails());
        return true;
    }

    public boolean subscribe(Activity activity, String productId) {
        return purchase(activity, productId);
    }
}
