/*
 * Stacks two children in a frame: the ListView, and above it a hidden frame that shows a copy of
 * the top section's header. Each scroll callback from the list maps the first visible position to
 * its section through the adapter. It rebuilds the copied header only when that section differs
 * from pinnedSection, and shifts it up while the next header overlaps it. Adapter data changes, a
 * new adapter and turning freeze off reset pinnedSection to -1, so the next scroll rebuilds the
 * header.
 */
package com.talsadex.custommessenger.customeview.SectionHeaderListView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * A ListView, exposed as mListView, for a SectionHeaderBaseAdapter. While header freeze is on
 * (the default), the header of the section at the top is pinned over the list and is pushed up by
 * the next section's header.
 */
public class SectionHeaderListView extends FrameLayout implements AbsListView.OnScrollListener {

    public ListView mListView;
    private FrameLayout pinnedHeaderContainer;
    private SectionHeaderBaseAdapter adapter;
    private boolean headerFreeze = true;
    /**
     * -1 means no header is built, which makes the next scroll event build one even for section 0.
     */
    private int pinnedSection = -1;

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // The header content may have changed, so the next scroll event rebuilds it.
            pinnedSection = -1;
        }

        @Override
        public void onInvalidated() {
            pinnedSection = -1;
        }
    };

    public SectionHeaderListView(Context context) {
        super(context);
        init(context);
    }

    public SectionHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SectionHeaderListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mListView = new ListView(context);
        addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pinnedHeaderContainer = new FrameLayout(context);
        pinnedHeaderContainer.setVisibility(View.GONE);
        // Added after the list so it draws on top of it; its height follows the header view added
        // into it later.
        addView(pinnedHeaderContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mListView.setOnScrollListener(this);
    }

    public void setAdapter(SectionHeaderBaseAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        pinnedSection = -1;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        mListView.setAdapter(adapter);
    }

    public void setHeaderFreeze(boolean headerFreeze) {
        this.headerFreeze = headerFreeze;
        if (!headerFreeze) {
            pinnedHeaderContainer.removeAllViews();
            pinnedHeaderContainer.setVisibility(View.GONE);
            pinnedSection = -1;
        }
    }

    /**
     * Answers for the inner list, so a SwipeRefreshLayout around this view only refreshes at the
     * top of the list.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        return mListView.canScrollVertically(direction);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Hides the copy when freezing is off, no adapter is set, nothing is visible, or the
        // position lies past the adapter's count, where locate would throw.
        if (!headerFreeze || adapter == null || visibleItemCount == 0 || firstVisibleItem >= adapter.getCount()) {
            pinnedHeaderContainer.setVisibility(View.GONE);
            return;
        }
        int section = adapter.getSectionForPosition(firstVisibleItem);
        if (section != pinnedSection) {
            pinnedHeaderContainer.removeAllViews();
            View header = adapter.getSectionHeaderView(section, null, pinnedHeaderContainer);
            // getHeightForHeaderView is in dp; 40 dp on a screen of density 2.0 becomes 80 px.
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    adapter.getHeightForHeaderView(), getResources().getDisplayMetrics());
            pinnedHeaderContainer.addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            pinnedSection = section;
        }
        pinnedHeaderContainer.setVisibility(View.VISIBLE);

        // The next section's header slides the pinned one up as it reaches the top.
        float offset = 0;
        if (visibleItemCount > 1 && firstVisibleItem + 1 < adapter.getCount()
                && adapter.isSectionHeader(firstVisibleItem + 1)) {
            // Child 1 shows position firstVisibleItem + 1, the next section's header; its top is
            // measured from the list's top.
            int nextHeaderTop = mListView.getChildAt(1).getTop();
            int pinnedHeight = pinnedHeaderContainer.getHeight();
            // Example: a pinned height of 80 px and a next header top of 30 px give an offset of
            // -50, so the copy's bottom edge meets the next header.
            if (nextHeaderTop < pinnedHeight) {
                offset = nextHeaderTop - pinnedHeight;
            }
        }
        // Set on every pass, so the offset returns to 0 once no header is pushing.
        pinnedHeaderContainer.setTranslationY(offset);
    }
}
