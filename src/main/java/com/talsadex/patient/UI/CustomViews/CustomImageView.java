/*
 * Lets the user move, zoom and rotate an image by touch, editing a Matrix and applying it as the
 * image matrix. savedMatrix is captured when a finger goes down, and each move rebuilds matrix
 * from it, so transforms are relative to that start rather than adding up per event. One finger
 * drags. A second finger more than 10 pixels from the first switches to zoom around their
 * midpoint, and rotation is applied only while three pointers are down. eventStack records the
 * action codes of the current gesture for isTapEvent.
 */
package com.talsadex.patient.UI.CustomViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.util.Stack;

public class CustomImageView extends ImageView implements View.OnTouchListener {

    static Paint paint= new Paint();
    Canvas canvas;

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private Stack<Integer> eventStack = new Stack<>();

    private Matrix matrix = new Matrix();
    private Matrix savedMatrix = new Matrix();

    private int mode = NONE;

    private PointF start = new PointF();
    private PointF mid = new PointF();
    private float oldDist = 1f;
    private float oldRot = 0f;
    private float newRot = 0f;
    private float[] lastEvent = null;

    public CustomImageView(Context context, Point point,int rectangle_width,int rectangle_height) {
        super(context);
        // The view handles its own touches through onTouch.
        this.setOnTouchListener(this);

    }

 public void clearCanvas()
 {

 }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {

        switch(event.getAction() & MotionEvent.ACTION_MASK)
        {

            case MotionEvent.ACTION_DOWN:
                // A new gesture clears the recorded actions and saves the current matrix as the
                // base for dragging.
                eventStack.clear();
                eventStack.push(MotionEvent.ACTION_DOWN);
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                lastEvent = null;
                break;
            // There is no break, so ACTION_UP falls into the ACTION_POINTER_UP case. Lifting the
            // last finger therefore pushes both codes and also resets mode.
            case MotionEvent.ACTION_UP:
                eventStack.push(MotionEvent.ACTION_UP);

            case MotionEvent.ACTION_POINTER_UP:
                eventStack.push(MotionEvent.ACTION_POINTER_UP);

                // Lifting any finger ends the mode, so after a zoom the remaining finger does not
                // drag until a fresh ACTION_DOWN.
                mode = NONE;
                lastEvent = null;
                break;
            case MotionEvent.ACTION_MOVE:

                eventStack.push(MotionEvent.ACTION_MOVE);

                if (mode == DRAG) {

                    // Offset from the first touch: moving from (100, 100) to (130, 90) translates
                    // the saved matrix by (30, -10).
                    matrix.set(savedMatrix);
                    float tranX = (event.getX() - start.x);
                    float tranY = (event.getY() - start.y);
                    matrix.postTranslate(tranX, tranY);

                }
                if (mode == ZOOM) {

                    float newDist = spacing(event);
                    // Distances of 10 pixels or less are skipped, which avoids extreme ratios when
                    // the fingers are nearly touching. For example, fingers 100 pixels apart at
                    // pointer down and 150 apart now give a scale of 1.5 about the midpoint.
                    if (newDist > 10f) {
                        matrix.set(savedMatrix);
                        float scale = (newDist / oldDist);
                        matrix.postScale(scale, scale, mid.x, mid.y);
                    }

                    // The angle saved at pointer down is subtracted from the current angle of the
                    // first two pointers. When the scale step has just rebuilt matrix from
                    // savedMatrix, this applies the total turn since then, not a per-move
                    // increment.
                    if (lastEvent != null && event.getPointerCount() == 3) {

                        newRot = rotation(event);
                        float rotation = (newRot - oldRot);


                        float[] matrixValues = new float[9];
                        matrix.getValues(matrixValues);

                        float translateX = matrixValues[2];
                        float translateY = matrixValues[5];

                        float scaleX = matrixValues[0];
                        float scaleY = matrixValues[0];

                        // The pivot is the matrix translation (values 2 and 5) plus half the
                        // view's size multiplied by value 0, the horizontal scale.
                        float rotationX = (getWidth() / 2) * scaleX;
                        float rotationY = (getHeight() / 2) * scaleY;

                        matrix.postRotate(rotation, translateX + rotationX, translateY + rotationY);

                        setImageMatrix(matrix);

                    }

                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN:

                eventStack.push(MotionEvent.ACTION_POINTER_DOWN);
                // This distance is the reference for the scale ratio during the zoom.
                oldDist = spacing(event);
                if (oldDist > 10f)
                {
                    savedMatrix.set(matrix);
                    midPoint(mid, event);
                    mode = ZOOM;
                }

                // Stores the pointer coordinates; a non-null lastEvent is what permits rotation on
                // later moves.
                lastEvent = new float[4];
                lastEvent[0] = event.getX(0);
                lastEvent[1] = event.getX(1);
                lastEvent[2] = event.getY(0);
                lastEvent[3] = event.getY(1);
                oldRot = rotation(event);


                break;

        }
        // Returning true consumes every event, so the rest of the gesture keeps arriving here.
        setImageMatrix(matrix);
        return true;
    }

    // Distance between the first two pointers
    private float spacing(MotionEvent event)
    {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    // Midpoint between the first two pointers
    private void midPoint(PointF point, MotionEvent event)
    {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    // Angle in degrees of the line between the first two pointers
    private float rotation(MotionEvent event)
    {
        double deltaX = event.getX(0) - event.getX(1);
        double deltaY = event.getY(0) - event.getY(1);
        // atan2 gives a result from -180 to 180 degrees.
        return (float) Math.toDegrees(Math.atan2(deltaY, deltaX));
    }

    private boolean isTapEvent() {


        // A gesture that recorded between 3 and 8 actions counts as a tap. The stack is emptied in
        // both cases.
        if (eventStack.size() <= 8 && eventStack.size() >= 3) {
            eventStack.removeAllElements();
            return true;
        }
        eventStack.removeAllElements();

        return false;
    }
}
