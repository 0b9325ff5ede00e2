/*
 * Builds a fixed-size offer dialog entirely in code and forwards its two actions to a Listener.
 * The constructor stores the context, then initViewDialog lays out a RelativeLayout with a logo
 * overlapping a white panel, a headline, a note, a try button and a "No thanks" link. The try
 * button calls listener.buy() and leaves the dialog showing. "No thanks" dismisses the dialog
 * first and then calls listener.close(). When no listener has been set through setListener, try
 * does nothing and "No thanks" only dismisses.
 */
package com.sylavio;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public class PleaseContinueDialog extends Dialog {
    RelativeLayout relativeLayoutRoot;
    Button btnTry;
    TextView txtnothanks;
    /**
     * Implemented by the hosting screen. close() arrives after the dialog is dismissed, and buy()
     * arrives while it is still visible.
     */
    public interface Listener{
        public void close();
        public void buy();
    }
    Listener listener;
    /**
     * Kept for size(), which needs resources while the constructor is still running.
     */
    Context context;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public PleaseContinueDialog(Context context) {
        // this.context must be assigned before initViewDialog, because size() reads it. Otherwise
        // the first size() call throws inside the try, and the dialog gets no content.
        super(context, android.R.style.Theme_Dialog);
        this.context = context;
        initViewDialog(context);
    }

    public void onClickClose(){
        dismiss();
        if (listener != null) {
            listener.close();
        }
    }

    public void onClickTryFree(){
        if (listener!= null){
            listener.buy();
        }
    }

    private void initViewDialog(Context context){
        try {
            relativeLayoutRoot = new RelativeLayout(context);
            // The root is 300 by 471 dp, and every child position below is measured from these
            // bounds.
            ViewGroup.LayoutParams paramsrelativeLayoutRoot = new ViewGroup.LayoutParams(size(300), size(471));
            relativeLayoutRoot.setLayoutParams(paramsrelativeLayoutRoot);

            ImageView imageviewBG = new ImageView(context);
            RelativeLayout.LayoutParams paramsimageviewBG = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The white panel starts 65 dp below the top. With the transparent window set by the
            // caller, the upper 65 dp of the 158 dp logo stick out above the panel.
            paramsimageviewBG.setMargins(0,size(65),0,0);
            imageviewBG.setBackgroundColor(Color.parseColor("#ffffffff"));
            imageviewBG.setLayoutParams(paramsimageviewBG);
            relativeLayoutRoot.addView(imageviewBG);

            ImageView imageviewlogo = new ImageView(context);
            RelativeLayout.LayoutParams paramsimageviewlogo = new RelativeLayout.LayoutParams(size(158), size(158));
            paramsimageviewlogo.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            paramsimageviewlogo.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            imageviewlogo.setLayoutParams(paramsimageviewlogo);
            Drawable f4 = Drawable.createFromStream(context.getAssets().open("f4.png"), null);
            imageviewlogo.setBackgroundDrawable(f4);
            relativeLayoutRoot.addView(imageviewlogo);

            btnTry = new Button(context);
            RelativeLayout.LayoutParams paramsbtnTry = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size(54));
            paramsbtnTry.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
            // The 75 dp bottom margin leaves room for "No thanks", which starts 36 dp up and is 24
            // dp tall, ending 60 dp from the bottom. That leaves a 15 dp gap below the button.
            paramsbtnTry.setMargins(size(30),0,size(30),size(75));
            btnTry.setLayoutParams(paramsbtnTry);
            // Ids 1 and 2 are the anchors for the RelativeLayout ABOVE rules below, so they must
            // stay unique within this root.
            btnTry.setId(1);
            Drawable btntry = Drawable.createFromStream(context.getAssets().open("btnTry.png"),null);
            btnTry.setBackgroundDrawable(btntry);
            btnTry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickTryFree();
                }
            });
            relativeLayoutRoot.addView(btnTry);

            final TextView txtQ = new TextView(context);
            RelativeLayout.LayoutParams paramstxtQ = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Sits directly above the try button, with its 15 dp bottom margin as the gap.
            paramstxtQ.addRule(RelativeLayout.ABOVE, 1);
            paramstxtQ.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
            paramstxtQ.setMargins(size(20), 0, size(20), size(15));
            txtQ.setLayoutParams(paramstxtQ);
            txtQ.setGravity(Gravity.CENTER);
            txtQ.setText("During this period, no money will be charged. Cancel anytime you want.");
            txtQ.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            txtQ.setTextColor(Color.parseColor("#ff313239"));
            txtQ.setId(2);
            relativeLayoutRoot.addView(txtQ);

            final TextView txtSpecial = new TextView(context);
            RelativeLayout.LayoutParams paramstxtSpecial = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            paramstxtSpecial.addRule(RelativeLayout.ABOVE,2);
            paramstxtSpecial.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
            // Pinned both to the parent top, with a 173 dp margin (the 158 dp logo plus 15 dp),
            // and above the note. The view stretches over the space between them, and gravity
            // centers the text inside it.
            paramstxtSpecial.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
            paramstxtSpecial.setMargins(size(20),size(173),size(20),size(15));
            txtSpecial.setLayoutParams(paramstxtSpecial);
            txtSpecial.setGravity(Gravity.CENTER);
            txtSpecial.setText("Special Offer \nJust for You");
            txtSpecial.setTextSize(TypedValue.COMPLEX_UNIT_DIP,28);
            txtSpecial.setTextColor(Color.parseColor("#ff313239"));
            txtSpecial.setTypeface(txtSpecial.getTypeface(),Typeface.BOLD);
            relativeLayoutRoot.addView(txtSpecial);

            txtnothanks = new TextView(context);
            RelativeLayout.LayoutParams paramstxtnothanks = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, size(24));
            paramstxtnothanks.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
            paramstxtnothanks.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
            paramstxtnothanks.setMargins(0,0,0,size(36));
            txtnothanks.setLayoutParams(paramstxtnothanks);
            txtnothanks.setAlpha(0.4f);
            txtnothanks.setGravity(Gravity.CENTER);
            txtnothanks.setText("No thanks");
            txtnothanks.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
            txtnothanks.setTextColor(Color.parseColor("#ff313239"));
            txtnothanks.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickClose();
                }
            });
            relativeLayoutRoot.addView(txtnothanks);
            setContentView(relativeLayoutRoot);
        }catch (Exception ex){

        }
    }
    /**
     * The same dp-to-pixel rounding as the purchase screen, read from the stored context. For
     * example, at density 3.0, size(300) is 900.
     */
    private int size(int dp){
        Resources r = context.getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * The empty body means this dialog offers no keyboard shortcut groups.
     */
    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, Menu menu, int deviceId) {
    }
}
