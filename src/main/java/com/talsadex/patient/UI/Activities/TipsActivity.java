/*
 * Shows one full-screen tip image chosen by the integer extra "tipType", with a close button that
 * finishes the activity. The status bar is hidden before the layout is set. On API 30 and above
 * the window's insets controller does this; below that the fullscreen window flag is used.
 */
package com.talsadex.patient.UI.Activities;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.talsadex.patient.R;

public class TipsActivity extends IHH_BaseActivity {

    private ImageView tipsImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The insets controller is available from API 30; older versions use FLAG_FULLSCREEN
        // instead.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            WindowInsetsController windowInsetsController = getWindow().getInsetsController();
            if(windowInsetsController != null){
                windowInsetsController.hide(WindowInsets.Type.statusBars());
            }
        }else{
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_tips);
        hideVirtualVisitFAB = true;
        getSupportActionBar().hide();
        initializeViews();
        setTipImage();
    }

    private void initializeViews(){
        tipsImage = (ImageView) findViewById(R.id.tips_imageview);
        Button tipsCloseButton = (Button) findViewById(R.id.tipsCloseButton);
        tipsCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The launching intent must carry extras. A missing tipType reads as 0 and shows the first
     * tip. Values 0 to 6 pick tip1 to tip7 and 8 picks tip9, while numbers outside 0 to 8 set no
     * image.
     */
    private void setTipImage(){
        switch(getIntent().getExtras().getInt("tipType")){
            case 0:
                tipsImage.setBackgroundResource(R.drawable.tip1);
                break;

            case 1:
                tipsImage.setBackgroundResource(R.drawable.tip2);
                break;

            case 2:
                tipsImage.setBackgroundResource(R.drawable.tip3);
                break;

            case 3:
                tipsImage.setBackgroundResource(R.drawable.tip4);
                break;

            case 4:
                tipsImage.setBackgroundResource(R.drawable.tip5);
                break;

            case 5:
                tipsImage.setBackgroundResource(R.drawable.tip6);
                break;

            case 6:
                tipsImage.setBackgroundResource(R.drawable.tip7);
                break;

            case 7:
                break;

            case 8:

                tipsImage.setBackgroundResource(R.drawable.tip9);
                break;
        }
    }
}
