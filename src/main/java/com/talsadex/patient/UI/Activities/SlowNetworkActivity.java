/*
 * Shows a floating window when the network is slow. It has no title bar, covers 85% of the screen
 * and does not dim what is behind it. The message explains either a lack of disk space or the slow
 * network. Continue closes this window and opens MediaSettingsActivity with a flag saying the
 * request came from the slow-network path. Close only dismisses the window.
 */
package com.talsadex.patient.UI.Activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.talsadex.patient.Manager.TherapyManager;
import com.talsadex.patient.R;
import com.talsadex.patient.Utility.Fonts;

public class SlowNetworkActivity extends IHH_BaseActivity implements View.OnClickListener {
    private static final String screenTitle = "Slow Network View";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /** removing title bar in portrait activities **/
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // The title-bar request above has to come before setContentView, because window features
        // cannot be requested once content has been added.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_slow_network);

        // The screen stays awake while this window is up.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Only on API level 26 exactly is the orientation left unspecified. Every other version is
        // locked to portrait.
        if(android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.O){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        /** setting width and height for activity screen**/
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // With a 1080×1920 display, for example, the window is sized to 918×1632 pixels.
        int width = (int) (dm.widthPixels * 0.85);
        int height = (int) (dm.heightPixels * 0.85);
        getWindow().setLayout(width, height);
        //setting to remove dim background
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // A dim amount of zero leaves the screen behind the window at full brightness.
        params.dimAmount=0.0f;
        getWindow().setAttributes(params);

        TextView msgTextView = (TextView) findViewById(R.id.slow_network_msg_textview);
        Button continueBtn = (Button) findViewById(R.id.slow_network_continue_button);
        Button closeBtn = (Button) findViewById(R.id.slow_network_close_button);
        // A lack of disk space takes priority over the network message whenever both apply.
        if (!TherapyManager.getSharedInstance().isDiscSpaceEnoughForVideoDownloads()) {
            msgTextView.setText(getResources().getString(R.string.slow_network_no_disk_space));
        } else {
            msgTextView.setText(getResources().getString(R.string.slow_network_message));
        }
        continueBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        Fonts.setFont(this, msgTextView, 2);
        screenName = screenTitle;

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Finishing first removes this window from the back stack, so leaving
            // MediaSettingsActivity does not return here.
            case R.id.slow_network_continue_button:
                finish();
                Intent intent = new Intent(SlowNetworkActivity.this, MediaSettingsActivity.class);
                intent.putExtra("downloadFromSlowNetwork",true);
                startActivity(intent);
                break;
            case R.id.slow_network_close_button:
                finish();
                break;
            default:
                break;
        }
    }
}
