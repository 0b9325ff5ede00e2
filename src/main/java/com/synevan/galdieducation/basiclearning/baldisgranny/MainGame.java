/*
 * Game screen where a tap on one image checks two subscription products through a BillingProcessor
 * and opens the Billing screen if neither is owned; an ad is attempted in both cases. onCreate
 * initializes Unity Ads, then creates the processor with this activity's handler before setting
 * the click listener, so bp exists whenever next() runs. Purchase state is read from the processor
 * on each tap rather than tracked from the callbacks.
 */
package com.synevan.galdieducation.basiclearning.baldisgranny;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.sylavio.Billing;
import com.unity3d.ads.UnityAds;

public class MainGame extends Activity {
    ImageView imgGA;

    private BillingProcessor bp;
    private static final String LICENSE_KEY = "YOUR_LICENSE_KEY";
    private static final String MERCHANT_ID = null;
    private static final String PRODUCT_ID_MOTH = "com.synevan.galdieducation.basiclearning.baldisgranny.buymoth";
    private static final String PRODUCT_ID_YEARS = "com.synevan.galdieducation.basiclearning.baldisgranny.buyyears";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_game_activity);
        init();
        bp = new BillingProcessor(this, LICENSE_KEY, MERCHANT_ID, billingHandler);
        imgGA = findViewById(R.id.imgG);
        imgGA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                next();
            }
        });
    }

    private void next() {

        // The non-short-circuit | queries both products every time, and owning either one is
        // enough to skip the Billing screen.
        if ((bp.isPurchased(PRODUCT_ID_MOTH)) | (bp.isPurchased(PRODUCT_ID_YEARS))) {
            showAds();
        }
        else {
            // When neither product is owned, the ad is attempted and the Billing activity starts
            // right after, without waiting for the ad.
            showAds();
            Intent intent = new Intent(MainGame.this, Billing.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        }
    }


    /**
     * All four callbacks have empty bodies, so purchases, restores and errors do not change this
     * screen; next() relies only on isPurchased.
     */
    BillingProcessor.IBillingHandler billingHandler = new BillingProcessor.IBillingHandler() {
        @Override
        public void onPurchaseHistoryRestored() {

        }

        @Override
        public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {

        }

        @Override
        public void onBillingInitialized() {
        }

        @Override
        public void onBillingError(int errorCode, @Nullable Throwable error) {

        }
    };

    private void init() {
        try {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UnityAds.initialize(MainGame.this, "YOUR_UNITY_GAME_ID", null);
                }
            });
        } catch (Exception ignored) {

        }
    }

    private void showAds() {
        try {
            // From a click handler this is already the UI thread, so the runnable runs immediately
            // and an exception from isReady or show lands in this catch.
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (UnityAds.isReady()) {
                        UnityAds.show(MainGame.this);
                    }
                }
            });
        } catch (Exception ignored) {

        }
    }
}
