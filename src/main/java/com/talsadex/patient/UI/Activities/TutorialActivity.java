/*
 * Shows three tutorial images in a swipeable ViewPager with a page indicator. The indicator
 * receives the page count and the screen's horizontal centre in pixels, and each page selection
 * moves its highlight. The up arrow finishes the activity.
 */
package com.talsadex.patient.UI.Activities;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import com.talsadex.patient.R;
import com.talsadex.patient.UI.Adapters.ViewPagerAdapter;
import com.talsadex.patient.UI.CustomViews.PageIndicator;
import com.talsadex.patient.Utility.Common;

public class TutorialActivity extends IHH_BaseActivity {
    private ViewPager tutorialViewPager;
    private PageIndicator indicator;
    /**
     * Array order is page order, and the array length also sizes the indicator.
     */
    private int[] tutorialImages = {R.drawable.tip1, R.drawable.tip4, R.drawable.tip5};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initializeViews();
        setPageChangeListenerToViewPager();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    private void initializeViews(){
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(this, tutorialImages);
        tutorialViewPager = (ViewPager) findViewById(R.id.tutorial_pager);
        tutorialViewPager.setAdapter(viewPagerAdapter);
        tutorialViewPager.setClipToPadding(false);
        // Leaves an 8 dp gap between pages, converted to pixels for the device density.
        tutorialViewPager.setPageMargin(Common.convertDpToPixels(this, 8));
        indicator = (PageIndicator) findViewById(R.id.tutorial_page_indicator);
        int centre = calculateCentre();
        indicator.initialize(tutorialImages.length, centre);
    }

    private void setPageChangeListenerToViewPager(){
        tutorialViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the indicator in step with swipes; only the selected page is used, so the
                // scroll callbacks stay empty.
                indicator.setSelectedPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The centre is half the screen width using integer division: 1080 pixels gives 540, and 1081
     * also gives 540.
     */
    private int calculateCentre(){
        DisplayMetrics metrics =getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        return width/2;
    }
}
