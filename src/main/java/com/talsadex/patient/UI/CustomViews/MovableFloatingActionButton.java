/*
 * A floating action button that the user can drag around inside its parent and that treats a short
 * tap as a click. On touch-down the listener records the offset between the finger and the view.
 * On each move it places the view under the finger, clamped inside the parent. On release it
 * either performs a click, when the finger moved less than the tolerance on both axes, or animates
 * the view to the left or right edge and saves that position through VideoChatManager. addView
 * later reads the saved position back when it places a fresh button over an activity's content
 * view.
 */
package com.talsadex.patient.UI.CustomViews;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.talsadex.patient.Manager.VideoChatManager;
import com.talsadex.patient.R;

public class MovableFloatingActionButton extends FloatingActionButton implements View.OnTouchListener{
    /**
     * Offset from the finger's raw screen position to the view's x and y at touch-down; adding it
     * to later raw positions keeps the grab point under the finger.
     */
    private float dX, dY;
    /**
     * Raw screen position at touch-down, compared with the release position to tell a tap from a
     * drag.
     */
    private float downRawX, downRawY;
    /**
     * View position last set during a move, used on release to choose which edge to snap to.
     */
    private float touchX = 0, touchY = 0;

    /**
     * Overlay layout that addView inserts into the content view and that removeView takes out
     * again.
     */
    private RelativeLayout mainView;
    private ViewGroup viewGroup;
    /**
     * Set only by the Activity constructor, and addView dereferences it, so an instance inflated
     * from XML cannot call addView.
     */
    private Activity activity;

    /**
     * Length of the snap animation after a drag, in milliseconds.
     */
    private final int DURATION = 300;

    /**
     * Movement in raw pixels, checked on each axis, below which a release counts as a click.
     */
    private static final float CLICK_DRAG_TOLERANCE = 10;

    public MovableFloatingActionButton(Activity context) {
        super(context);
        this.activity = context;
        init();
    }

    public MovableFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MovableFloatingActionButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {

        // The button listens to its own touches, so onTouch handles every gesture on it.
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                // Example: a view at x 100 touched at raw x 150 gives dX -50, so when the finger
                // reaches raw x 250 the view moves to x 200.
                dX = view.getX() - downRawX;
                dY = view.getY() - downRawY;
                return true;
            } // end case for ACTION_DOWN
            case MotionEvent.ACTION_MOVE: {
                int viewWidth = view.getWidth();
                int viewHeight = view.getHeight();
                View viewParent = (View) view.getParent();
                int parentWidth = viewParent.getWidth();
                int parentHeight = viewParent.getHeight();
                //will not allow moving icon beyond side bars
                float newX = Math.min(
                        parentWidth-viewWidth,
                        Math.max(0, event.getRawX() + dX));
                // Example: with a parent height of 1000, a view height of 100 and a raw y plus dY
                // of 950, the result is min(900, 950) = 900, so the view's bottom stays at the
                // parent's bottom; a negative sum clamps to 0.
                float newY = Math.min(
                        parentHeight-viewHeight,
                        Math.max(0, event.getRawY() + dY));



                //Update last touch X and Y values
                touchX = newX;
                touchY = newY;

                // Zero duration moves the view at once, so it tracks the finger without lag.
                view.animate()
                        .x(newX)
                        .y(newY)
                        .setDuration(0)
                        .start();
                // Returning true keeps the rest of the gesture coming to this listener.
                return true;
            } // end case for ACTION_MOVE
            case MotionEvent.ACTION_UP: {
                float upRawX = event.getRawX();
                float upRawY = event.getRawY();

                float upDX = upRawX - downRawX;
                float upDY = upRawY - downRawY;

                // Both axes must stay under the tolerance: a 9 px move counts as a click, while 10
                // px on either axis counts as a drag.
                if (Math.abs(upDX) < CLICK_DRAG_TOLERANCE && Math.abs(upDY) < CLICK_DRAG_TOLERANCE) { // A click
                    // The touch listener consumes the events that would normally fire a click, so
                    // performClick is what runs the listener set with setOnClickListener.
                    return performClick();
                } else { // A drag
                    int viewWidth = view.getWidth();
                    int viewHeight = view.getHeight();
                    View viewParent = (View) view.getParent();
                    int parentWidth = viewParent.getWidth();
                    int parentHeight = viewParent.getHeight();
                    //will not allow moving icon beyond side bars
                    float newX = Math.min(
                            parentWidth - viewWidth,
                            Math.max(0, event.getRawX() + dX));
                    // Same clamping as during the move, recomputed from the release position.
                    float newY = Math.min(
                                    parentHeight - viewHeight,
                            Math.max(0, event.getRawY() + dY));

                    float snapX = 0;

                    // The last moved position is compared with the parent's middle: the left half
                    // snaps x to 0 and the right half snaps it to parentWidth minus viewWidth,
                    // while y keeps the clamped release value. Example: with a parent width of
                    // 1080, a view at x 600 snaps to 1080 minus its width.
                    if (touchX <= parentWidth/2f && touchY <= parentHeight/2f) {
                        snapX = 0;
                        animateFAB(view,snapX,newY);
                    } else if (touchX > parentWidth/2f && touchY <= parentHeight/2f) {
                        // move top right
                        snapX = parentWidth - viewWidth;
                        animateFAB(view,snapX,newY);
                    } else if (touchX <= parentWidth/2f && touchY > parentHeight/2f) {
                        //move bottom left
                        animateFAB(view,snapX,newY);
                    } else if (touchX > parentWidth/2f && touchY > parentHeight/2f) {
                        // move bottom right
                        snapX = parentWidth - viewWidth;
                        animateFAB(view,snapX,newY);
                    } else {
                        snapX = newX;
                        animateFAB(view, newX, 0);
                        newY = 0;
                    }

                    // Saving the flag together with x and y lets the next addView call put the
                    // button back where it was left.
                    VideoChatManager.getSharedInstance().saveFABPosition(true);
                    VideoChatManager.getSharedInstance().saveFABXPosition(snapX);
                    VideoChatManager.getSharedInstance().saveFABYPosition(newY);


                    return true;
                }
            }
            default: {
                // Any other action, such as cancel, goes to the button's normal touch handling.
                return super.onTouchEvent(event);
            }
        }
    }

    /**
     * Callback with no arguments, passed to addView and fired when the added button is clicked.
     */
    public interface OnClickListener {
        public void onClick();
    }

    /**
     * Builds a full-screen RelativeLayout on top of the activity's content and places a new
     * movable button in it; that new button, not this instance, gets the position and the click
     * callback.
     */
    public void addView(OnClickListener onClickListener) {
        Activity activity = this.activity;
        this.activity.getWindow().getDecorView();
        // android.R.id.content is the container that holds the activity's layout, so the overlay
        // is drawn above it.
        viewGroup = (ViewGroup) this.activity.getWindow().getDecorView().findViewById(android.R.id.content);
        mainView = new RelativeLayout(activity);
        RelativeLayout.LayoutParams mainViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        mainView.setLayoutParams(mainViewParams);

        MovableFloatingActionButton fabButton = new MovableFloatingActionButton(activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        fabButton.setLayoutParams(params);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fabButton.getLayoutParams();

        // With no saved position the button sits at the bottom right; otherwise it takes the saved
        // coordinates.
        if (!VideoChatManager.getSharedInstance().getIsFABPositionUpdated()) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            // setX sets a translation while the view's left edge is still 0; once layout adds the
            // 20-pixel margin, the final x equals the saved value.
            fabButton.setX(VideoChatManager.getSharedInstance().getFABXPosition() - 20);
            fabButton.setY(VideoChatManager.getSharedInstance().getFABYPosition() - 20);
        }
        layoutParams.setMargins(20, 20, 20, 20);
        fabButton.setLayoutParams(layoutParams);
        fabButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.fab_color)));
        fabButton.setImageResource(R.drawable.ic_virtual_visit_call);
        fabButton.setClickable(true);


        mainView.addView(fabButton);
        viewGroup.addView(mainView);
        // Wraps the no-argument callback; a tap reaches it through performClick.
        fabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.onClick();
            }
        });
    }

    /**
     * Requires an earlier addView call; until then viewGroup is null.
     */
    public void removeView() {
        viewGroup.removeView(mainView);
    }

    private void animateFAB(View view, float x, float y) {
        view.animate()
                .x(x)
                .y(y)
                .setDuration(DURATION)
                .start();
    }
}
