/*
 * Shows a list of SlideImageVideo items as ViewPager2 pages, with previous and next arrow buttons
 * laid over them. Each constructor inflates the layout, wires the buttons and a page-change
 * callback, and then builds an adapter around the host activity; the list itself arrives later
 * through setSlideImageVideoList. The field currentPosition is shared by the button clicks, the
 * page-selected callback and toggleNavButtons, which derives the arrows' visibility from it and
 * from the list size. On each page change, the new page is told it is visible and the previous
 * page that it is hidden, and an optional listener gets the position. Page fragments can hide the
 * arrows or ask for them back through an interaction object.
 */
package com.talsadex.patient.UI.CustomViews;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.talsadex.patient.Model.SlideImageVideo;
import com.talsadex.patient.R;
import com.talsadex.patient.UI.Fragments.SlideImageVideoViewFragment;

import java.util.HashMap;
import java.util.List;

public class SlideImageVideoView extends ConstraintLayout implements View.OnClickListener {

    /**
     * Kept so that later calls can cast it to AppCompatActivity, which both the adapter and the
     * fragment lookup need, so this view must be hosted in one.
     */
    private Context context;

    private ViewPager2 viewPager;

    private ImageView nextButton, prevButton;

    private int currentPosition;

    private List<SlideImageVideo> slideImageVideoList;

    private SlideImageVideoViewPagerNewAdapter slideImageVideoViewPagerAdapter;

    private SlideImageViewListener slideImageViewListener;


    /**
     * Given to every page fragment. showNavigationButtons recomputes visibility from the position
     * instead of showing both arrows, so an arrow at either end of the list stays hidden.
     */
    private SlideImageVideoViewFragment.SlideImageViewFragmentInteraction slideImageViewFragmentInteraction = new SlideImageVideoViewFragment.SlideImageViewFragmentInteraction() {
        @Override
        public void showNavigationButtons() {
            toggleNavButtons();
        }

        @Override
        public void hideNavigationButtons() {
            hideNavButtons();
        }
    };

    public SlideImageVideoView(@NonNull Context context) {
        super(context);
        this.context = context;
        inflateChildViews(context);
    }

    public SlideImageVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflateChildViews(context);
    }

    public SlideImageVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflateChildViews(context);
    }

    private void inflateChildViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.view_slide_image_video, this);
        viewPager = v.findViewById(R.id.viewPager_image_video);
        nextButton = v.findViewById(R.id.button_next);
        prevButton = v.findViewById(R.id.button_prev);
        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            // -1 means no page has been selected yet, so the first selection hides nothing.
            int lastPosition = -1;
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            // Both calls look up the pages the fragment manager holds for the pager, and fall back
            // to the adapter when a page is not attached yet. The cast assumes every fragment
            // implements FragmentStateListener.
            @Override
            public void onPageSelected(int position) {
                findPageListener(position).onFragmentVisible(position);
                // Skips the hidden call when the previous page no longer exists, for example when
                // the list shrinks from 5 items to 3 while lastPosition is 4.
                if(lastPosition != -1 && lastPosition < slideImageVideoViewPagerAdapter.getItemCount())
                    findPageListener(lastPosition).onFragmentHidden(lastPosition);
                // Keeps the field in step with swipes, so the next button press moves from the
                // page actually shown.
                currentPosition = position;
                lastPosition = position;
                toggleNavButtons();
                if(slideImageViewListener != null)
                    slideImageViewListener.onSlideChanged(position);
            }
        });
        populateViewPager();
    }

    private FragmentStateListener findPageListener(int position) {
        // ViewPager2's FragmentStateAdapter tags each page fragment "f" plus its item id. With
        // listVersion 1 and position 2, the id is (1 << 32) + 2 = 4294967298, so the tag is
        // "f4294967298".
        Fragment fragment = ((AppCompatActivity) context).getSupportFragmentManager().findFragmentByTag("f" + slideImageVideoViewPagerAdapter.getItemId(position));
        if (fragment == null)
            fragment = slideImageVideoViewPagerAdapter.createFragment(position);
        return (FragmentStateListener) fragment;
    }

    private void populateViewPager() {
        if(context != null){
            // The adapter starts without a list, so it reports 0 pages until
            // setSlideImageVideoList is called.
            slideImageVideoViewPagerAdapter = new SlideImageVideoViewPagerNewAdapter((AppCompatActivity) context, slideImageViewFragmentInteraction);
            viewPager.setAdapter(slideImageVideoViewPagerAdapter);
            // With no list yet, this hides both arrows.
            toggleNavButtons();
        }
    }

    /**
     * The field is set before moving the pager, and onPageSelected sets it again once the pager
     * reports the selection.
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        viewPager.setCurrentItem(currentPosition);
    }

    /**
     * Relies on the adapter built during construction. The adapter clears its fragment cache and
     * changes its item ids, so every page is rebuilt from the new list.
     */
    public void setSlideImageVideoList(List<SlideImageVideo> slideImageVideoList) {
        this.slideImageVideoList = slideImageVideoList;
        slideImageVideoViewPagerAdapter.setSlideImageVideoList(slideImageVideoList);
        toggleNavButtons();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_next:
                // The pre-increment moves currentPosition before the pager does. The next arrow is
                // shown only below the last index, so a click from a shown arrow stays inside the
                // list.
                viewPager.setCurrentItem(++currentPosition);
                toggleNavButtons();
                break;
            case R.id.button_prev:
                viewPager.setCurrentItem(--currentPosition);
                toggleNavButtons();
                break;
        }
    }

    /**
     * Lists of size 0 or 1 hide both arrows. For a list of 3, position 0 shows only next, position
     * 2 shows only prev, and position 1 shows both. A list of 2 never shows both arrows at once.
     */
    private void toggleNavButtons() {
        if(slideImageVideoList != null && slideImageVideoList.size() != 0 && slideImageVideoList.size() != 1) {
            if(currentPosition == 0) {
                prevButton.setVisibility(GONE);
                nextButton.setVisibility(VISIBLE);
            }
            else if(currentPosition == slideImageVideoList.size() - 1) {
                prevButton.setVisibility(VISIBLE);
                nextButton.setVisibility(GONE);
            }
            else {
                prevButton.setVisibility(VISIBLE);
                nextButton.setVisibility(VISIBLE);
            }
        }
        else {
            prevButton.setVisibility(GONE);
            nextButton.setVisibility(GONE);
        }
    }

    /**
     * Ignores the position. A later toggleNavButtons call restores whichever arrows fit.
     */
    private void hideNavButtons() {
        prevButton.setVisibility(GONE);
        nextButton.setVisibility(GONE);
    }

    public void setSlideImageViewListener(SlideImageViewListener slideImageViewListener) {
        this.slideImageViewListener = slideImageViewListener;
    }

    /**
     * Called from onPageSelected after the arrows have been updated.
     */
    public interface SlideImageViewListener {
        void onSlideChanged(int position);
    }

    /**
     * colorResId is a color resource id, resolved through ContextCompat. SRC_IN tints only the
     * icons' opaque pixels.
     */
    public void setNavigationButtonsColors(int colorResId) {
        if(nextButton != null && prevButton != null) {
            nextButton.setColorFilter(ContextCompat.getColor(context, colorResId), PorterDuff.Mode.SRC_IN);
            prevButton.setColorFilter(ContextCompat.getColor(context,  colorResId), PorterDuff.Mode.SRC_IN);
        }
    }


    /**
     * A FragmentStatePagerAdapter version of the page adapter.
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the current page reach the resumed state.
     */
    private static class SlideImageVideoViewPagerAdapter extends FragmentStatePagerAdapter {

        private List<SlideImageVideo> slideImageVideoList;
        private HashMap<Integer, Fragment> fragmentHashMap = new HashMap<>();
        private SlideImageVideoViewFragment.SlideImageViewFragmentInteraction slideImageViewFragmentInteraction;

        SlideImageVideoViewPagerAdapter(@NonNull FragmentManager fm, SlideImageVideoViewFragment.SlideImageViewFragmentInteraction slideImageViewFragmentInteraction) {
            super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.slideImageViewFragmentInteraction = slideImageViewFragmentInteraction;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Once a position's fragment is built, it is returned again on every later request.
            if(fragmentHashMap != null && fragmentHashMap.size() > 0 && fragmentHashMap.containsKey(position))
                return fragmentHashMap.get(position);
            SlideImageVideoViewFragment fragment = new SlideImageVideoViewFragment();
            Bundle bundle = new Bundle();
            // The item travels in the arguments bundle, which the framework restores when it
            // recreates the fragment.
            bundle.putParcelable("slide_image_video", slideImageVideoList.get(position));
            fragment.setArguments(bundle);
            fragmentHashMap.put(position, fragment);
            fragment.setSlideImageViewFragmentInteraction(slideImageViewFragmentInteraction);
            return fragment;
        }

        @Override
        public int getCount() {
            if(slideImageVideoList != null && slideImageVideoList.size() > 0) return slideImageVideoList.size();
            return 0;
        }

        void setSlideImageVideoList(List<SlideImageVideo> slideImageVideoList) {
            this.slideImageVideoList = slideImageVideoList;
            notifyDataSetChanged();
        }
    }

    /**
     * Same per-position cache as the older adapter, emptied whenever a new list is set. The outer
     * view falls back on createFragment when the fragment manager holds no page yet.
     */
    private static class SlideImageVideoViewPagerNewAdapter extends FragmentStateAdapter {

        private List<SlideImageVideo> slideImageVideoList;
        private HashMap<Integer, Fragment> fragmentHashMap = new HashMap<>();
        private SlideImageVideoViewFragment.SlideImageViewFragmentInteraction slideImageViewFragmentInteraction;

        /**
         * Counts the lists that have been set and forms the upper 32 bits of every item id.
         */
        private long listVersion;

        SlideImageVideoViewPagerNewAdapter(@NonNull FragmentActivity fm, SlideImageVideoViewFragment.SlideImageViewFragmentInteraction slideImageViewFragmentInteraction) {
            super(fm);
            this.slideImageViewFragmentInteraction = slideImageViewFragmentInteraction;
        }


        void setSlideImageVideoList(List<SlideImageVideo> slideImageVideoList) {
            this.slideImageVideoList = slideImageVideoList;
            // The version is bumped and the cache cleared before notifyDataSetChanged, so the
            // pager sees new ids and receives fresh fragments rather than cached ones.
            listVersion++;
            fragmentHashMap.clear();
            notifyDataSetChanged();
        }

        // Ids change with each new list so the pager replaces pages built from an earlier list.
        @Override
        public long getItemId(int position) {
            // With listVersion 2 and position 5, the id is 8589934592 + 5 = 8589934597.
            return (listVersion << 32) + position;
        }

        @Override
        public boolean containsItem(long itemId) {
            // An id is kept only if its upper bits match the current version and its lower 32 bits
            // are a valid index. After the version becomes 3, the id 8589934597 (upper bits 2)
            // fails, so the pager drops that fragment.
            return (itemId >>> 32) == listVersion && (int) itemId >= 0 && (int) itemId < getItemCount();
        }

        @Override
        public Fragment createFragment(int position) {
            if(fragmentHashMap != null && fragmentHashMap.size() > 0 && fragmentHashMap.containsKey(position))
                return fragmentHashMap.get(position);
            SlideImageVideoViewFragment fragment = new SlideImageVideoViewFragment();
            Bundle bundle = new Bundle();
            // The pager asks only for positions below getItemCount, which is 0 while the list is
            // null.
            bundle.putParcelable("slide_image_video", slideImageVideoList.get(position));
            fragment.setArguments(bundle);
            fragmentHashMap.put(position, fragment);
            fragment.setSlideImageViewFragmentInteraction(slideImageViewFragmentInteraction);
            return fragment;
        }

        @Override
        public int getItemCount() {
            // A null list and an empty list both give 0 pages.
            if(slideImageVideoList != null && slideImageVideoList.size() > 0) return slideImageVideoList.size();
            return 0;
        }
    }

    /**
     * Every page fragment must implement this, because findPageListener casts the fragment to it.
     */
    public interface FragmentStateListener {
        // Called when a page becomes visible or is hidden in the pager
        void onFragmentVisible(int position);
        void onFragmentHidden(int position);
    }
}
