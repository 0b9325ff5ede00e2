/*
 * Robolectric tests of how the app's screens lead from one to the next: launch to splash, splash
 * to home after a wait, home to the game, and the game to the purchase screen only while nothing
 * is owned. The static helpers start, tap and nextStarted drive that path. BillingTest and
 * LaunchApp reuse them to reach screens the way a user would. Before each test the store is reset
 * to unpaid with nothing owned, because ownership lives in a static set shared across tests.
 */
package com.synevan.galdieducation.basiclearning.baldisgranny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.sylavio.Billing;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void unpaidStore() {
        BillingProcessor.resetStore(false);
    }

    /** Brings up the activity that an intent names, as Android would. */
    public static Activity start(Intent intent) throws ClassNotFoundException {
        // The intent must name an Activity class explicitly; asSubclass throws ClassCastException
        // for any other class.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs the activity through create, start, resume and making it visible, so its
        // views can be found and tapped.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The next activity that the app starts, waiting up to waitMillis for one started off the main thread. */
    public static Intent nextStarted(Activity activity, long waitMillis) throws InterruptedException {
        // Each call removes the intent it returns, so calling again yields the next started
        // activity, not the same one.
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The loop polls every 50 ms until an intent appears or the time runs out; with waitMillis
        // 0 it checks once, and with 5000 it checks about a hundred times.
        for (long end = System.currentTimeMillis() + waitMillis; next == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    /** Taps a view of the screen and returns the activity that the tap started. */
    public static Intent tap(Activity screen, int viewId) throws InterruptedException {
        screen.findViewById(viewId).performClick();
        // With no wait, only activities started during the click itself are seen; null means the
        // tap started nothing.
        return nextStarted(screen, 0);
    }

    private void assertShows(Activity screen, int viewId, int drawableId) {
        ImageView view = screen.findViewById(viewId);
        // Compares the resource id the shown drawable was created from, not the pixels.
        assertEquals(drawableId, shadowOf(view.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void launcherStartsSplashWhichOpensHomeAfterItsWait() throws Exception {
        long launched = System.currentTimeMillis();
        Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertTrue(splash instanceof SplashUnity);

        Intent home = nextStarted(splash, 5000);
        // At least 2500 ms must pass before home opens, which is why the wait above allows 5000.
        assertTrue(System.currentTimeMillis() - launched >= 2500);
        assertTrue(splash.isFinishing());
        assertEquals(HomeClasss.class.getName(), home.getComponent().getClassName());
        // The flags must equal exactly FLAG_ACTIVITY_NO_ANIMATION, with no other flag set.
        assertEquals(Intent.FLAG_ACTIVITY_NO_ANIMATION, home.getFlags());
    }

    @Test
    public void splashLeftWithBackBeforeItsWaitOpensNothing() throws Exception {
        ActivityController<SplashUnity> splash = Robolectric.buildActivity(SplashUnity.class).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();

        // The 3500 ms wait exceeds the 2500 ms the splash normally takes, so a late start would
        // show up here.
        assertNull(nextStarted(splash.get(), 3500));
    }

    @Test
    public void tapOnHomeOpensMainGame() throws Exception {
        Activity home = start(new Intent(app, HomeClasss.class));
        assertShows(home, R.id.bghome, R.drawable.home1);

        Intent main = tap(home, R.id.bghome);
        assertEquals(MainGame.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void tapOnMainGameWithNothingOwnedOpensPurchaseScreen() throws Exception {
        Activity main = start(tap(start(new Intent(app, HomeClasss.class)), R.id.bghome));
        assertShows(main, R.id.imgG, R.drawable.maingame);

        Intent purchase = tap(main, R.id.imgG);
        assertEquals(Billing.class.getName(), purchase.getComponent().getClassName());
    }

    @Test
    public void tapOnMainGameWithAPlanOwnedOpensNothing() throws Exception {
        MainGame main = (MainGame) start(new Intent(app, MainGame.class));
        // Payment is turned on only after the game starts, so the subscription below succeeds and
        // its handler hears onProductPurchased.
        BillingProcessor.resetStore(true);
        new BillingProcessor(main, null, null, main.billingHandler)
                .subscribe(main, "com.synevan.galdieducation.basiclearning.baldisgranny.buymoth");

        // With a plan owned, tapping the game image starts no activity.
        assertNull(tap(main, R.id.imgG));
    }
}
