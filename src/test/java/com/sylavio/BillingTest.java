/*
 * Robolectric tests of the purchase screen, reached as a user would: the setup starts the home
 * screen, taps its background, starts the game screen, taps its game image and starts the
 * resulting activity as a Billing. Each test turns on payment only just before it taps a control
 * of the screen or of its quit-offer dialog. It then checks which product ids are owned, whether
 * the screen is finishing, and what toast was shown.
 */
package com.sylavio;

import static com.synevan.galdieducation.basiclearning.baldisgranny.AppTest.start;
import static com.synevan.galdieducation.basiclearning.baldisgranny.AppTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.synevan.galdieducation.basiclearning.baldisgranny.HomeClasss;
import com.synevan.galdieducation.basiclearning.baldisgranny.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    private static final String MONTH = "com.synevan.galdieducation.basiclearning.baldisgranny.buymoth";
    private static final String YEAR = "com.synevan.galdieducation.basiclearning.baldisgranny.buyyears";

    private Billing billing;

    @Before
    public void openPurchaseScreen() throws Exception {
        // The owned set is static, so this clears products left over from earlier tests; with
        // nothing owned, the game image's tap opens the purchase screen instead of returning null.
        BillingProcessor.resetStore(false);
        Intent home = new Intent(RuntimeEnvironment.getApplication(), HomeClasss.class);
        // Each tap returns the intent its click started, and the start that wraps it brings that
        // activity up.
        billing = (Billing) start(tap(start(tap(start(home), R.id.bghome)), R.id.imgG));
    }

    private boolean owned(String productId) {
        // isPurchased reads only the process-wide owned set, so a processor with no handler gives
        // the same answer the screen's own processor would.
        return new BillingProcessor(billing, null, null, null).isPurchased(productId);
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given string, or
     * null; contentEquals also matches styled text.
     */
    private static View findByText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findByText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private Dialog quitBuy() {
        findByText(billing.getWindow().getDecorView(), "Quit buy?").performClick();
        // The latest dialog shown is taken to be the one that the tap opened.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void continueWithMonthSubscribesToMonthAndCloses() {
        // Payment must be on before the click, or the purchase ends in onBillingError instead of
        // owning the product.
        BillingProcessor.resetStore(true);
        billing.radiobuyMonth.setChecked(true);
        billing.btnContinue.performClick();

        assertTrue(owned(MONTH));
        assertFalse(owned(YEAR));
        assertTrue(billing.isFinishing());
    }

    @Test
    public void continueWithYearCheckedAtStartBuysYear() {
        BillingProcessor.resetStore(true);
        // The year option starts checked, so no selection is needed.
        assertTrue(billing.radiobuyYears.isChecked());
        billing.btnContinue.performClick();

        assertTrue(owned(YEAR));
        assertFalse(owned(MONTH));
        assertTrue(billing.isFinishing());
    }

    @Test
    public void continueWithNothingCheckedBuysNothing() {
        BillingProcessor.resetStore(true);
        billing.mRadioGroup.clearCheck();
        billing.btnContinue.performClick();

        assertFalse(owned(YEAR) || owned(MONTH));
        assertFalse(billing.isFinishing());
        // No toast means that the screen reported no error either.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unpaidPurchaseShowsBuyErrorAndKeepsScreen() {
        // The store is still unpaid from the setup, so the purchase fails through onBillingError.
        billing.btnContinue.performClick();

        assertEquals("Buy Error", ShadowToast.getTextOfLatestToast());
        assertFalse(owned(YEAR));
        assertFalse(billing.isFinishing());
    }

    @Test
    public void offerDialogTryBuysYearAndStaysOpen() {
        Dialog offer = quitBuy();
        assertTrue(offer instanceof PleaseContinueDialog && offer.isShowing());

        BillingProcessor.resetStore(true);
        billing.radiobuyMonth.setChecked(true);
        // Month is checked, yet tapping the view with id 1 buys the year plan, so this button
        // ignores the radio choice.
        offer.findViewById(1).performClick();

        assertTrue(owned(YEAR));
        assertTrue(offer.isShowing());
    }

    @Test
    public void offerDialogNoThanksClosesDialogAndScreen() {
        Dialog offer = quitBuy();
        findByText(offer.getWindow().getDecorView(), "No thanks").performClick();

        assertFalse(offer.isShowing());
        assertTrue(billing.isFinishing());
        // The latest dialog is unchanged, so tapping again after the screen is finishing opens no
        // new offer.
        assertSame(offer, quitBuy());
    }
}
