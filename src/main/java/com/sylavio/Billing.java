/*
 * Shows a full-screen purchase screen offering a monthly subscription and an annual product, and
 * starts the matching in-app billing flow through BillingProcessor. onCreate first creates bp with
 * billingHandler as its callback, then builds the whole view tree in code with initView, then
 * preselects the annual option. Tapping Continue runs confirmPurchase, which reads the radio
 * group's checked id at that moment and calls either subscribe or purchase on bp. The "Quit buy?"
 * link opens PleaseContinueDialog, and that dialog's two actions come back here as close() and
 * buy(). Any product reported as purchased finishes the activity, and every billing error shows a
 * short toast.
 */
package com.sylavio;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

public class Billing extends Activity implements PleaseContinueDialog.Listener {
    /**
     * Created once in onCreate, before the view exists, and used by both confirmPurchase and
     * buy(). Every purchase flow this screen starts goes through it, and the results come back to
     * billingHandler.
     */
    private BillingProcessor bp;
    private static final String LICENSE_KEY = "YOUR_LICENSE_KEY";
    /**
     * Sold as a subscription. Only the monthly radio option sends this id, through bp.subscribe.
     */
    private static final String PRODUCT_ID_MOTH = "com.synevan.galdieducation.basiclearning.baldisgranny.buymoth";
    /**
     * Sold through bp.purchase. Both the annual radio option and the dialog's buy() send this id.
     */
    private static final String PRODUCT_ID_YEARS = "com.synevan.galdieducation.basiclearning.baldisgranny.buyyears";
    private static final String MERCHANT_ID = null;
    ScrollView mScrollView;
    VideoView mVideoView;
    LinearLayout linearLayout1;
    RelativeLayout relativeLayout1;
    TextView txt1;
    Button btnContinue;
    PleaseContinueDialog dialogContinue;

    /**
     * Holds the two purchase options together with their description rows. confirmPurchase reads
     * its checked id to decide which product to buy.
     */
    RadioGroup mRadioGroup;
    RadioButton radiobuyMonth;
    RadioButton radiobuyYears;
    RadioButton radioMonth;
    RadioButton radioYears;

    /**
     * As an instance field initializer, this runs before onCreate, so it is already non-null when
     * it is passed to the BillingProcessor constructor.
     */
    BillingProcessor.IBillingHandler billingHandler = new BillingProcessor.IBillingHandler() {
        @Override
        public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
            // Any completed purchase closes the screen, whichever product id it was for. The try
            // keeps an exception from finish() from propagating out of the callback.
            try {
                Billing.this.finish();
            }catch (Exception ex){
            }
        }

        @Override
        public void onPurchaseHistoryRestored() {

        }

        @Override
        public void onBillingError(int errorCode, @Nullable Throwable error) {
            // Every error code leads to the same message. showToastMsg takes care of getting onto
            // the UI thread.
            showToastMsg("Buy Error");
        }

        @Override
        public void onBillingInitialized() {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The processor is built before initView, so bp is already set by the time any tap can
        // reach confirmPurchase or buy().
        bp = new BillingProcessor(this, LICENSE_KEY, MERCHANT_ID, billingHandler);

        initView(this);

        // This relies on initView having created radiobuyYears. Checking it makes the group report
        // id 12, so tapping Continue without choosing anything buys the annual product.
        radiobuyYears.setChecked(true);
    }

    /**
     * runOnUiThread runs the Runnable at once when already on the UI thread and queues it
     * otherwise, so billing callbacks can call this from any thread.
     */
    private void showToastMsg(final String msg){
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Billing.this,msg,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Converts dp to whole device pixels using the current display metrics, rounded to the nearest
     * pixel. For example, at density 2.0, size(36) is 72 and size(54) is 108; at density 1.5,
     * size(250) is 375.
     */
    private int size(int dp){
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }


    /**
     * Everything runs inside one try. If any asset open or decode throws, the stack trace is
     * printed and setContentView at the end is never reached. Fields assigned before the failing
     * step keep their views, and the ones after it stay null.
     */
    private void initView(Context context){
        try {
            FrameLayout mMainFrameLayout = new FrameLayout(context);
            ViewGroup.LayoutParams paramsRoot = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mMainFrameLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
            mMainFrameLayout.setLayoutParams(paramsRoot);

            Button btnClose = new Button(context);
            // A 36 dp square anchored to the top-left corner, with an 8 dp margin on every side.
            FrameLayout.LayoutParams paramButtonClose = new FrameLayout.LayoutParams(size(36),size(36),Gravity.LEFT|Gravity.TOP);
            paramButtonClose.setMargins(size(8),size(8),size(8),size(8));
            btnClose.setLayoutParams(paramButtonClose);
            Drawable d = Drawable.createFromStream(getAssets().open("et.png"), null);
            btnClose.setBackgroundDrawable(d);
            mMainFrameLayout.addView(btnClose);

            ScrollView mScrollView = new ScrollView(context);
            mScrollView.setLayoutParams(paramsRoot);
            mMainFrameLayout.addView(mScrollView);

            // A vertical column holding every row of the screen in this order: video, title, two
            // feature lines, the radio options, Continue, and the footer links.
            LinearLayout mLinearLayoutContent = new LinearLayout(context);
            mLinearLayoutContent.setLayoutParams(paramsRoot);
            mLinearLayoutContent.setOrientation(LinearLayout.VERTICAL);
            mLinearLayoutContent.setFitsSystemWindows(true);
            mScrollView.addView(mLinearLayoutContent);

            mVideoView = new VideoView(context);
            mVideoView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,size(250)));
            // The android.resource scheme, built from the package name and a raw resource id, lets
            // VideoView play a file bundled in res/raw.
            Uri uri = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.ani);
            mVideoView.setVideoURI(uri);
            mVideoView.requestFocus();
            // start() before preparation has finished only records that playback should begin, and
            // VideoView starts the clip once its player is prepared.
            mVideoView.start();
            // VideoView prepares asynchronously, so this listener is in place before preparation
            // completes. It sets each prepared player to loop, so the clip repeats.
            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.setLooping(true);
                }
            });
            mLinearLayoutContent.addView(mVideoView);

            // Puts the title text and a 40 by 20 dp badge side by side. Both have a 5 dp top
            // margin so their top edges line up.
            LinearLayout mLinearTitle = new LinearLayout(context);
            mLinearTitle.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mLinearTitle.setOrientation(LinearLayout.HORIZONTAL);
            mLinearLayoutContent.addView(mLinearTitle);

            TextView txtTitle = new TextView(context);
            LinearLayout.LayoutParams paramtxtTitle = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            paramtxtTitle.setMargins(size(10),size(5),size(10),0);
            txtTitle.setLayoutParams(paramtxtTitle);
            txtTitle.setText("Baldi's Basic");
            txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,24);
            txtTitle.setTypeface(txtTitle.getTypeface(),Typeface.BOLD);
            txtTitle.setTextColor(Color.parseColor("#ff313239"));
            mLinearTitle.addView(txtTitle);

            ImageView imgpro = new ImageView(context);
            LinearLayout.LayoutParams paramimgpro = new LinearLayout.LayoutParams(size(40),size(20));
            paramimgpro.setMargins(0,size(5),0,0);
            imgpro.setLayoutParams(paramimgpro);
            Drawable pro = Drawable.createFromStream(getAssets().open("pro.png"), null);
            imgpro.setBackgroundDrawable(pro);
            mLinearTitle.addView(imgpro);

            // Each feature line holds a 15 dp tick image with 30 dp margins on both sides,
            // followed by its description text.
            LinearLayout mLinearDes1 = new LinearLayout(context);
            mLinearTitle.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mLinearTitle.setOrientation(LinearLayout.HORIZONTAL);
            mLinearLayoutContent.addView(mLinearDes1);

            ImageView imgtick1 = new ImageView(context);
            LinearLayout.LayoutParams paramimgtick1 = new LinearLayout.LayoutParams(size(15),size(15));
            paramimgtick1.setMargins(size(30),0,size(30),0);
            imgtick1.setLayoutParams(paramimgtick1);
            Drawable tick1 = Drawable.createFromStream(getAssets().open("tick.png"), null);
            imgtick1.setBackgroundDrawable(tick1);
            mLinearDes1.addView(imgtick1);

            TextView txtdes1 = new TextView(context);
            txtdes1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            txtdes1.setText("Unlock full game Baldis basic vs Granny.");
            txtdes1.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
            txtdes1.setTextColor(Color.parseColor("#ff313239"));
            mLinearDes1.addView(txtdes1);

            LinearLayout mLinearDes2 = new LinearLayout(context);
            mLinearDes2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mLinearDes2.setOrientation(LinearLayout.HORIZONTAL);
            mLinearLayoutContent.addView(mLinearDes2);

            ImageView imgtick2 = new ImageView(context);
            LinearLayout.LayoutParams paramimgtick2 = new LinearLayout.LayoutParams(size(15),size(15));
            paramimgtick2.setMargins(size(30),0,size(30),0);
            imgtick2.setLayoutParams(paramimgtick2);
            Drawable tick2 = Drawable.createFromStream(getAssets().open("tick.png"), null);
            imgtick2.setBackgroundDrawable(tick2);
            mLinearDes2.addView(imgtick2);

            TextView txtdes2 = new TextView(context);
            txtdes2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            txtdes2.setText("No Ads, Full Charecter v.v..");
            txtdes2.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
            txtdes2.setTextColor(Color.parseColor("#ff313239"));
            mLinearDes2.addView(txtdes2);


            // RadioGroup stacks its children vertically, so the order of the addView calls below
            // sets the on-screen order: monthly option, its note, annual option, its note.
            LinearLayout mLinearRadioGroup = new LinearLayout(context);
            mLinearRadioGroup.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mLinearRadioGroup.setOrientation(LinearLayout.HORIZONTAL);
            mLinearLayoutContent.addView(mLinearRadioGroup);
            mRadioGroup = new RadioGroup(context);
            mRadioGroup.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Fires on user taps and also on the setChecked call in onCreate.
            mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    radioGroupChange(checkedId);
                }
            });
            mLinearRadioGroup.addView(mRadioGroup);

            radiobuyMonth = new RadioButton(context);
            radiobuyMonth.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            radiobuyMonth.setWidth(1);
            radiobuyMonth.setText("1 MONTH: $ 9.99 / MONTH");
            radiobuyMonth.setTextSize(TypedValue.COMPLEX_UNIT_DIP,17);
            radiobuyMonth.setTextColor(Color.parseColor("#ff313239"));
            radiobuyMonth.setTypeface(radiobuyMonth.getTypeface(),Typeface.BOLD);
            // The id must differ from radiobuyYears (12). confirmPurchase tells the two options
            // apart only by id.
            radiobuyMonth.setId(11);
            mRadioGroup.addView(radiobuyMonth);

            // The description rows are plain LinearLayouts inside the group. RadioGroup tracks
            // only RadioButton children, so these rows never change the checked id.
            LinearLayout mLineardesmoth = new LinearLayout(context);
            mLineardesmoth.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mLineardesmoth.setOrientation(LinearLayout.VERTICAL);
            mRadioGroup.addView(mLineardesmoth);

            TextView txtdesmoth = new TextView(context);
            LinearLayout.LayoutParams parammoth = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            parammoth.setMargins(size(30),0,size(30),0);
            txtdesmoth.setLayoutParams(parammoth);
            txtdesmoth.setText("3-day free trial, then $9.99 / month");
            txtdesmoth.setTextSize(TypedValue.COMPLEX_UNIT_DIP,11);
            txtdesmoth.setTextColor(Color.parseColor("#ff313239"));
            mLineardesmoth.addView(txtdesmoth);

            radiobuyYears = new RadioButton(context);
            radiobuyYears.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            radiobuyYears.setText("3-DAY FREE TRIAL");
            radiobuyYears.setTextSize(TypedValue.COMPLEX_UNIT_DIP,17);
            radiobuyYears.setTypeface(radiobuyYears.getTypeface(),Typeface.BOLD);
            radiobuyYears.setTextColor(Color.parseColor("#ff313239"));
            // This is also the id that the preselection in onCreate makes getCheckedRadioButtonId
            // return.
            radiobuyYears.setId(12);
            mRadioGroup.addView(radiobuyYears);

            LinearLayout mLineardesyears = new LinearLayout(context);
            mLineardesyears.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mLineardesyears.setOrientation(LinearLayout.VERTICAL);
            mRadioGroup.addView(mLineardesyears);

            TextView txtdesyears = new TextView(context);
            LinearLayout.LayoutParams paramyears = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            paramyears.setMargins(size(30),0,size(30),0);
            txtdesyears.setLayoutParams(paramyears);
            txtdesyears.setText("3-Day free trial, the $29,99 for annual subcrition.Cancel anytime.");
            txtdesyears.setTextSize(TypedValue.COMPLEX_UNIT_DIP,11);
            txtdesyears.setTextColor(Color.parseColor("#ff313239"));
            mLineardesyears.addView(txtdesyears);

            btnContinue = new Button(context);
            LinearLayout.LayoutParams paramButtonContinue = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,size(54));
            paramButtonContinue.setMargins(size(20),size(20),size(20),size(5));
            btnContinue.setLayoutParams(paramButtonContinue);
            Drawable dc = Drawable.createFromStream(getAssets().open("continue.png"), null);
            btnContinue.setBackgroundDrawable(dc);
            // Continue always routes through confirmPurchase, which reads the radio selection at
            // the moment of the tap.
            btnContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmPurchase();
                }
            });
            mLinearLayoutContent.addView(btnContinue);

            // A centered footer row of three links. The 30 dp left margins on the second and third
            // links space them apart.
            LinearLayout mLinearpolicy = new LinearLayout(context);
            LinearLayout.LayoutParams paramButtonpolicy = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            paramButtonpolicy.setMargins(0,size(20),0,size(30));
            mLineardesyears.setLayoutParams(paramButtonpolicy);
            mLinearpolicy.setGravity(Gravity.CENTER_HORIZONTAL);
            mLinearpolicy.setOrientation(LinearLayout.HORIZONTAL);
            mLinearLayoutContent.addView(mLinearpolicy);

            TextView txtrestore = new TextView(context);
            LinearLayout.LayoutParams paramtxtrestore = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            txtrestore.setPadding(size(5),size(5),size(5),size(5));
            // Alpha 0.4 draws the link at 40% opacity, the same as the other two footer links.
            txtrestore.setAlpha(0.4f);
            txtrestore.setLayoutParams(paramtxtrestore);
            txtrestore.setText("Restore");
            txtrestore.setTextSize(TypedValue.COMPLEX_UNIT_DIP,11);
            txtrestore.setTextColor(Color.parseColor("#ff313239"));
            mLinearpolicy.addView(txtrestore);

            TextView txtpolicy = new TextView(context);
            LinearLayout.LayoutParams parampolicy = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            parampolicy.setMargins(size(30),0,0,0);
            txtpolicy.setPadding(size(5),size(5),size(5),size(5));
            txtpolicy.setAlpha(0.4f);
            txtpolicy.setLayoutParams(parampolicy);
            txtpolicy.setText("Privacy Policy");
            txtpolicy.setTextSize(TypedValue.COMPLEX_UNIT_DIP,11);
            txtpolicy.setTextColor(Color.parseColor("#ff313239"));
            mLinearpolicy.addView(txtpolicy);

            TextView txtquit = new TextView(context);
            LinearLayout.LayoutParams paramquit = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            paramquit.setMargins(size(30),0,0,0);
            txtquit.setPadding(size(5),size(5),size(5),size(5));
            txtquit.setAlpha(0.4f);
            txtquit.setLayoutParams(paramquit);
            txtquit.setText("Quit buy?");
            txtquit.setTextSize(TypedValue.COMPLEX_UNIT_DIP,11);
            txtquit.setTextColor(Color.parseColor("#ff313239"));
            // Instead of leaving, this link opens PleaseContinueDialog, which can still either
            // finish the activity or start the annual purchase.
            txtquit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog();
                }
            });
            mLinearpolicy.addView(txtquit);

            // Reached only when every step above has succeeded.
            setContentView(mMainFrameLayout);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Creates the dialog on first use and reuses it afterward, so the listener is registered only
     * once. The window background is set to transparent before each show, so the area above the
     * dialog's white panel lets the screen behind show through.
     */
    private void showDialog(){
        if (dialogContinue == null){
            dialogContinue = new PleaseContinueDialog(this);
            dialogContinue.setListener(this);
        }
        dialogContinue.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialogContinue.show();
    }


    private void radioGroupChange(int checkedId){

    }
    /**
     * Maps the checked id to a billing call: 11 subscribes to the monthly product, and 12 buys the
     * annual one. With nothing checked the group returns -1, which matches neither id, so the tap
     * does nothing.
     */
    private void confirmPurchase(){
        int selectedId = mRadioGroup.getCheckedRadioButtonId();
        if (selectedId == radiobuyMonth.getId()){
            // subscribe is the library call for subscription products, while the annual option
            // below goes through purchase.
            bp.subscribe(this,PRODUCT_ID_MOTH);
        }else if(selectedId == radiobuyYears.getId()){
            bp.purchase(this,PRODUCT_ID_YEARS);
        }
    }

    /**
     * The dialog calls this after it has already dismissed itself, so finishing here closes the
     * screen without leaving the dialog showing.
     */
    @Override
    public void close() {
        finish();
    }

    /**
     * Starts the annual purchase whatever the radio selection is. The dialog stays open, and a
     * successful purchase closes the activity through onProductPurchased.
     */
    @Override
    public void buy() {
        bp.purchase(Billing.this,PRODUCT_ID_YEARS);
    }
}
