/*
 * Splash screen that waits about 2.5 seconds on a background thread, then closes itself and opens
 * HomeClasss. onDestroy interrupts that thread, so leaving early ends the wait before the home
 * screen can start.
 */
package com.synevan.galdieducation.basiclearning.baldisgranny;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SplashUnity extends Activity {
    private Thread mThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);

        mThread = new Thread() {
            @Override
            public void run() {
                super.run();
                int waited = 0;

                // 25 sleeps of 100 ms give about 2500 ms; an interrupt means the splash was left,
                // so the thread ends without opening the home screen.
                while (waited < 2500) {
                    try{
                        sleep(100);
                    }catch(InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                    waited += 100;
                }
                // The splash is finished before HomeClasss starts, so going back from the home
                // screen does not return here.
                finish();

                Intent intent = new Intent(SplashUnity.this, HomeClasss.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        };
        mThread.start();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Interrupting the sleeping thread throws InterruptedException inside the loop, which
        // returns without navigating.
        mThread.interrupt();
    }
}
