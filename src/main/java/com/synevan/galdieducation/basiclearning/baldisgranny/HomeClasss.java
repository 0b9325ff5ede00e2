/*
 * Home screen that tries to show a Unity ad and then opens MainGame when its background image is
 * tapped. Unity Ads is initialized in onCreate, before any tap can reach showAds.
 */
package com.synevan.galdieducation.basiclearning.baldisgranny;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.unity3d.ads.UnityAds;

public class HomeClasss extends Activity {
    ImageView img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);
        init();
        img = findViewById(R.id.bghome);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                next();
            }
        });
    }

    private void next() {
        // The ad call does not wait for the ad, so MainGame starts right after whether or not an
        // ad was shown.
        showAds();
        Intent intent = new Intent(HomeClasss.this, MainGame.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    private void init() {
        try {
            // init runs from onCreate on the UI thread, so the runnable runs at once inside this
            // try and any exception from initialize is swallowed.
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UnityAds.initialize(HomeClasss.this, "YOUR_UNITY_GAME_ID", null);
                }
            });
        } catch (Exception ignored) {

        }
    }

    private void showAds() {
        try {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // If no ad is loaded yet, nothing is shown and the tap still navigates.
                    if (UnityAds.isReady()) {
                        UnityAds.show(HomeClasss.this);
                    }
                }
            });
        } catch (Exception ignored) {

        }
    }
}
