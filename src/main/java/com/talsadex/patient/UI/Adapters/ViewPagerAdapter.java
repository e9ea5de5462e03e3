/*
 * Pages through a fixed array of drawable resource ids, one page per id, with each page inflating
 * view_pager and showing its drawable as the image background. The page view itself serves as the
 * page key, so isViewFromObject compares by identity and destroyItem removes that same view.
 */
package com.talsadex.patient.UI.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.talsadex.patient.R;

public class ViewPagerAdapter extends PagerAdapter {
    private Context context;
    private int drawables[];
    public ViewPagerAdapter(Context context, int[] drawables) {
        this.context = context;
        this.drawables = drawables;
    }
    @Override
    public int getCount() {
        return drawables.length;
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated without a parent and added to the container by hand. The returned
        // view is the key that ViewPager later hands back.
        View view = inflater.inflate(R.layout.view_pager, null);
        ImageView imagePager = (ImageView) view.findViewById(R.id.view_pager_image);
        imagePager.setBackgroundResource(drawables[position]);
        container.addView(view, 0);
        return view;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the view_pager layout's root to be a RelativeLayout. Any other root
        // throws ClassCastException here.
        container.removeView((RelativeLayout) object);
    }
}
