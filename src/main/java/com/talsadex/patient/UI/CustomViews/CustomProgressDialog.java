/*
 * Shows a full-screen, non-cancellable progress dialog with a custom layout holding a frame
 * animation and a message label. init builds the dialog and stores the message. onCreate runs on
 * the first show, sets up the layout and picks up the animation; show and dismiss start and stop
 * it.
 */
package com.talsadex.patient.UI.CustomViews;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsadex.patient.R;

public class CustomProgressDialog extends ProgressDialog {
    private AnimationDrawable progressAnimation;

    /**
     * Static, so it holds the text of the most recent init call across all dialogs. onCreate shows
     * whatever it holds at that moment.
     */
    private static String progressMessage ;
    public CustomProgressDialog(Context context) {
        super(context);
    }

    public CustomProgressDialog(Context context,int theme) {
        super(context,theme);
    }

    public static CustomProgressDialog init(Context c,String progressText) {
        // Creating and Building the Dialog
       CustomProgressDialog dialog =  new CustomProgressDialog(c,R.style.MyTheme);

        dialog.setIndeterminate(true);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(false);
       progressMessage = progressText;

        return dialog;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_custom_progress_dialog);
        ImageView progressAnimationView = (ImageView) findViewById(R.id.animation);
        progressAnimationView.setBackgroundResource(R.drawable.loading_animation);
        TextView progressLabel = (TextView)findViewById(R.id.progressLabel);
        progressLabel.setText(progressMessage);
        // The cast requires the loading_animation drawable to be an AnimationDrawable.
        progressAnimation = (AnimationDrawable) progressAnimationView.getBackground();


    }

    @Override public void show()
    {
        // super.show() must come first: on the first show it runs onCreate, which is where
        // progressAnimation is assigned.
        super.show();

        progressAnimation.start();
        // Setting the window layout after showing makes the dialog fill the screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);

    }


    @Override
    public void dismiss() {
        super.dismiss();

        progressAnimation.stop();
    }
}
