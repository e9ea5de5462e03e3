/*
 * Downloads the time-lapse image URLs from MyProgressManager one at a time on a single background
 * thread, then plays the results frame by frame. Each result is posted to the main thread, which
 * stores the bitmap and only then submits the next index, so fetches never overlap and bitmaps
 * keep URL order. After the last URL the loader is hidden. Playback then starts if any bitmap
 * arrived; otherwise a retry/cancel dialog appears. Playback chains alpha animations, with each
 * one's end calling animate for the next frame, and the replay button toggles the shared
 * timeLapseProgressOnGoing flag to pause, resume or replay.
 */
package com.talsadex.patient.UI.Activities;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsadex.patient.Manager.MyProgressManager;
import com.talsadex.patient.Manager.ThemeManager;
import com.talsadex.patient.Manager.UserSessionManager;
import com.talsadex.patient.R;
import com.talsadex.patient.Utility.Common;
import com.talsadex.patient.Utility.NetworkImageLoader.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TimeLapseImagesActivity extends IHH_BaseActivity {

    private ImageView imageView;
    private Handler timeLapseHandler = new Handler(Looper.getMainLooper());
    private Runnable runnable;
    private Button replayButton;
    private TextView currentValue;
    private List<String> timeLapseImageList = new ArrayList<>();
    /**
     * Holds only the bitmaps that actually downloaded, so it can be shorter than
     * timeLapseImageList; frame labels and bounds use this size.
     */
    private List<Bitmap> timeLapseImageBitmapList = new ArrayList<>();
    /**
     * Index of the frame to show next. animate's end callback advances it and the end of playback
     * resets it to 0, so a resume continues from here.
     */
    private int timeLapseIndex = 0;
    /**
     * True while frames are playing; animate does nothing when it is false, which is how pausing
     * works.
     */
    private Boolean timeLapseProgressOnGoing = false;
    private ImageView progressLoader;
    private AnimationDrawable loadingAnimation;
    private LinearLayout progressIndicatorContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timelapse_images);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        imageView = (ImageView) findViewById(R.id.time_lapse_image);
        replayButton = (Button) findViewById(R.id.replay_button);
        currentValue = findViewById(R.id.value_tv);
        progressLoader = findViewById(R.id.time_lapse_progress_loading_indicator);
        progressIndicatorContainer = findViewById(R.id.timeLapseProgressLoadingIndicatorView);

       timeLapseImageList.clear();
       timeLapseImageList.addAll(MyProgressManager.getSharedInstance().getTimeLapseImages());
        downloadTimeLapseImages();
        replayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing clears the flag, so this animate call returns at once. The frame already
                // animating still finishes, advances timeLapseIndex and stops. Resuming, or
                // replaying after playback has reset the index to 0, sets the flag and restarts
                // from timeLapseIndex.
                if (timeLapseProgressOnGoing) {
                    replayButton.setText(getString(R.string.time_lapse_continue));
                    timeLapseProgressOnGoing = false;
                    animate(timeLapseIndex);
                } else {
                    replayButton.setText(getString(R.string.time_lapse_pause));
                    timeLapseProgressOnGoing = true;
                    animate(timeLapseIndex);
                }

            }
        });

    }

    /**
     * Starts the chain at index 0; each later index is submitted from onDownloadComplete.
     */
    private void downloadTimeLapseImages(){
        showProgressLoader();
        downloadBitmapAsync(0);
    }

    /**
     * With one thread, queued downloads run one after another; onDestroy calls shutdownNow on this
     * pool.
     */
    ExecutorService executors = Executors.newFixedThreadPool(1);
    public void downloadBitmapAsync(int counter) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = null;
                // The one-element array lets the anonymous listener store a bitmap where the
                // enclosing code can read it after the call.
                final Bitmap[] currentBitMap = {bitmap};

                ImageLoader imageLoader = new ImageLoader(TimeLapseImagesActivity.this, UserSessionManager.getSharedUserSessionManager().getAuthorizationHeaders());
                // Each image is requested at 200 by 200 with the session's authorization headers.
                imageLoader.fetchImageBitmap(Common.getRedirectQueryParamUrl(timeLapseImageList.get(counter)), 200, 200, new ImageLoader.BitmapFetchedListener() {
                    @Override
                    public void bitmapFetched(Bitmap imageBitmap) {
                        if (imageBitmap != null) {
                            currentBitMap[0] = imageBitmap;
                        }
                    }
                }, TimeLapseImagesActivity.this);
                // The holder is read right after fetchImageBitmap returns, so only a bitmap
                // delivered by then counts; otherwise null is passed and that frame is left out.
                onDownloadComplete(currentBitMap[0], counter);

            }
        };
        executors.submit(runnable);

    }
    private void onDownloadComplete(Bitmap result, int counter) {
        // Result handling is posted to the main thread because it touches views and the lists the
        // playback code reads.
        Handler handler = new Handler((Looper.getMainLooper()));
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Once onDestroy has shut the executor down, a late result is dropped instead of
                // updating a finished activity.
                if (executors.isShutdown()) {
                    return;
                }
                //Update UI
                if (result != null)
                    timeLapseImageBitmapList.add(result);

                // The end of downloading is judged by URL index, not by bitmap count. With 4 URLs,
                // the result for index 3 ends the download phase even if only 2 bitmaps loaded.
                if (counter == timeLapseImageList.size() - 1) {
                    hideProgressLoader();
                    timeLapseProgressOnGoing = true;
                    if(timeLapseImageBitmapList.size()>0){
                        animate(timeLapseIndex);
                    }else{

                        // Ok restarts the downloads from index 0, and since the bitmap list is
                        // empty in this branch nothing is duplicated; Cancel leaves through
                        // onBackPressed.
                        Common.customAlertDialog(TimeLapseImagesActivity.this, null, "Failed to download media \n Please try again in sometime", "Ok",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        downloadTimeLapseImages();
                                    }
                                }, "Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        onBackPressed();
                                    }
                                }, null, null, false).show();

                    }
                } else {
                    // The next download is submitted only after this result is stored, which keeps
                    // fetches sequential and in order.
                    downloadBitmapAsync(counter + 1);
                }

            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow behaves like the back key.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    private void startTimeLapseWithBitmapImage(){
        if (timeLapseProgressOnGoing) {
            if (timeLapseImageBitmapList != null && timeLapseImageBitmapList.size() > 0) {
                timeLapseHandler = new Handler(Looper.getMainLooper());
                runnable = new Runnable() {
                    int curentIndex = timeLapseIndex;

                    public void run() {


                        currentValue.setText((curentIndex + 1) + " / " + timeLapseImageBitmapList.size());

                        imageView.setImageBitmap(timeLapseImageBitmapList.get(curentIndex));
                        timeLapseIndex = curentIndex;
                        curentIndex++;

                        if (curentIndex > timeLapseImageBitmapList.size() - 1) {
                            timeLapseHandler.removeCallbacks(runnable);
                            timeLapseHandler = null;
                            timeLapseIndex = 0;
                            timeLapseProgressOnGoing = false;
                            //Restart action
                            replayButton.setText("Replay");

                        } else {
                            timeLapseHandler.postDelayed(this, 350);
                        }
                    }
                }; //recursive listener,
                timeLapseHandler.postDelayed(runnable, 0);
            }
        }
    }
    /**
     * Shows the frame at position and, while later frames remain, schedules the next one from the
     * animation's end callback. With 3 bitmaps, animate(0) shows "1 / 3" and its end calls
     * animate(1). That shows "2 / 3" and ends by calling animate(2). Index 2 is the last, so that
     * call shows the frame without animating, resets timeLapseIndex to 0, clears the flag and sets
     * the replay text.
     */
    private void animate(final int position) {
        if (timeLapseProgressOnGoing) {
            currentValue.setText((position + 1) + " / " + timeLapseImageBitmapList.size());
            if (timeLapseImageBitmapList.size() - 1 > position) {
                replayButton.setText(getString(R.string.time_lapse_pause));
                imageView.setVisibility(View.INVISIBLE);
                imageView.setImageBitmap(timeLapseImageBitmapList.get(position));
                //Fade in
                Animation animation = new AlphaAnimation(0.8f, 1.0f);
                animation.setInterpolator(new DecelerateInterpolator());
                animation.setDuration(190);

                //Fade out
                Animation fadeOut = new AlphaAnimation(1.0f, 0.8f);
                fadeOut.setInterpolator(new AccelerateInterpolator());
                fadeOut.setStartOffset(340);
                fadeOut.setDuration(10);

                // Passing false lets each animation keep its own interpolator, decelerating for
                // the fade-in and accelerating for the fade-out.
                AnimationSet animatedSet = new AnimationSet(false);
                animatedSet.addAnimation(animation);
                animatedSet.addAnimation(fadeOut);
                animatedSet.setRepeatCount(1);
                imageView.setAnimation(animatedSet);

                animatedSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        imageView.setImageBitmap(timeLapseImageBitmapList.get(position));
                        imageView.setVisibility(View.VISIBLE);
                        // The index advances only when a frame's animation ends, which lets a
                        // resume continue with the frame after the last one shown.
                        timeLapseIndex = position + 1;
                        animate(timeLapseIndex);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });

            } else {
                // On the last frame playback stops with the index back at 0, so the next button
                // press replays from the start.
                timeLapseIndex = 0;
                timeLapseProgressOnGoing = false;
                replayButton.setText(getString(R.string.time_lapse_replay));
                imageView.setImageBitmap(timeLapseImageBitmapList.get(position));
                imageView.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override

    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // shutdownNow interrupts a running download and discards queued ones; results still posted
        // afterwards are caught by the isShutdown check.
        executors.shutdownNow();
        super.onDestroy();
    }

    private void disableReplayButton() {
        replayButton.setClickable(false);
        replayButton.setBackgroundResource(R.drawable.gray_button_rounded_corner_background);

    }

    private void showProgressLoader() {
        // The loader's background is cast to AnimationDrawable and started; the replay button is
        // hidden while downloads run.
        loadingAnimation = (AnimationDrawable) progressLoader.getBackground();
        progressIndicatorContainer.setVisibility(View.VISIBLE);
        loadingAnimation.start();
        replayButton.setVisibility(View.GONE);
    }

    private void hideProgressLoader() {
        progressIndicatorContainer.setVisibility(View.GONE);
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        replayButton.setVisibility(View.VISIBLE);
        replayButton.setClickable(true);
        // The replay button's background follows the theme: the round shape under a custom theme,
        // otherwise the green rounded one.
        if(ThemeManager.getInstance().isCustomThemeApplied()) {
            replayButton.setBackgroundResource(R.drawable.ic_round_button_shape);
        } else {
            replayButton.setBackgroundResource(R.drawable.green_button_rounded_corner_background);
        }
    }

}
