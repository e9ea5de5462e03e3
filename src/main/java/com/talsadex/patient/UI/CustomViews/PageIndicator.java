/*
 * Draws a row of page dots, using one bitmap per page and a highlighted bitmap for the selected
 * index. initialize must run before the first draw. It loads both drawables as bitmaps, sets the
 * spacing to twice the selected bitmap's width, and computes the left edge of the row from the
 * given centre x. setSelectedPosition stores the index and requests a redraw.
 */
package com.talsadex.patient.UI.CustomViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.talsadex.patient.R;

public class PageIndicator extends View
{
	/**
	 * Index of the highlighted dot; a value outside 0 to pages minus 1 highlights none.
	 */
	private int				     mSelectedPosition = 0;
	private int					 mNumberOfPages;
	private Paint				 paint;
	private Bitmap				 pageUnselected;
	private Bitmap				 pageSelected;
	/**
	 * x of the first dot, set by initialize.
	 */
	private int					 mLeft;
	private Context              mContext;
    /**
     * Horizontal step between the left edges of neighbouring dots.
     */
    int                          separation;

	public PageIndicator(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
	}
	public PageIndicator(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		mContext = context;

	}
	/**
	 * A BitmapDrawable already holds a bitmap, so that bitmap is returned; any other drawable is
	 * rendered into a new ARGB bitmap at its intrinsic size.
	 */
	public static Bitmap drawableToBitmap (Drawable drawable) 
	{
	    if (drawable instanceof BitmapDrawable) 
	    {
	       return ((BitmapDrawable) drawable).getBitmap();
	    }

	    Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(bitmap); 
	    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
	    drawable.draw(canvas);

	    return bitmap;
	}
	
	public void initialize(int pages, int center_x)
	{
		paint = new Paint();
		mNumberOfPages = pages;

		pageUnselected = drawableToBitmap(mContext.getResources().getDrawable(R.drawable.page_indicator_normal));
		pageSelected = drawableToBitmap(mContext.getResources().getDrawable(R.drawable.page_indicator_selected));
		
		// Example: a 10 px selected dot gives a 20 px step.
		separation = pageSelected.getWidth()*2;

		// centering assumes 5 pages when none are given
		int pageCount = mNumberOfPages == 0 ? 5 : mNumberOfPages;
		
		// Example: centre 540, step 20 and 3 pages give 540 - 60/2 = 510, so the dots start at
		// 510, 530 and 550.
		mLeft = center_x - (separation * pageCount)/2;
		
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		drawSlider(canvas, mSelectedPosition);
	}
	
	private void drawSlider(Canvas canvas, int mselectedPosition)
	{
		int offset = mLeft;
		int distance = separation;

		
		// Each pass draws at the current offset and then advances by one step; every dot is drawn
		// at y 0.
		for( int icons=0; icons < mNumberOfPages; icons++, offset+=distance )
		{
			canvas.drawBitmap((mselectedPosition==icons?pageSelected:pageUnselected), offset, 0, paint );
		}


	}
	
	@Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
        super.onSizeChanged(w, h, oldw, oldh);

    }
	
	public int getSelectedPosition()
	{
		return mSelectedPosition;
	}
	
	public void setSelectedPosition(int selectedPosition)
	{
		this.mSelectedPosition = selectedPosition;
		// invalidate makes onDraw run again with the new index.
		invalidate();

		requestLayout();
	}

	
	
}
