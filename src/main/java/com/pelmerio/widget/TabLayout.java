/*
 * Joins a horizontal strip of tab labels to a ViewPager so that each follows the other. addTab
 * appends a Tab and a matching label, so label i and tab i share an index. setViewPager installs
 * an adapter and a page listener that both read the live tab list. A label tap calls
 * setCurrentPosition, which moves the pager when one is attached; the pager's onPageSelected then
 * calls selectTab, which marks the label and redraws. dispatchDraw paints the bottom border, the
 * dividers and the indicator over the labels.
 */
package com.pelmerio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmerio.globallib.R;

import java.util.ArrayList;

/**
 * A strip of tab labels bound to a ViewPager: tapping a label shows its page, and swiping the
 * pager selects its label. Each tab's page is a View, or the view that a Fragment's onCreateView
 * gives; no FragmentManager is needed.
 */
public class TabLayout extends LinearLayout {
    /**
     * Kept in step with the child views: each addTab appends one tab and one label, so selectTab
     * and dispatchDraw can use a tab index as a child index.
     */
    private ArrayList<Tab> tabs = new ArrayList<Tab>();
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    /**
     * Starts at 0, so the first tab added is shown as selected until a pager or a tap says
     * otherwise. dispatchDraw reads it to place the indicator.
     */
    private int selectedPosition = 0;
    private int indicatorColor, borderBottomColor, dividerColor, tabBackground;
    private int indicatorHeight, borderBottomHeight, dividerPadding, tabPadding;
    private boolean textAllCaps;
    /**
     * One Paint is reused by every draw, and its colour is set before each rectangle.
     */
    private Paint paint = new Paint();

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabLayout);
        indicatorColor = a.getColor(R.styleable.TabLayout_indicatorColor, 0xff3b6ea5);
        borderBottomColor = a.getColor(R.styleable.TabLayout_borderBottomColor, 0xffc0c0c0);
        dividerColor = a.getColor(R.styleable.TabLayout_dividerColor, 0xffc0c0c0);
        // These defaults are raw pixels, not dp, because getDimensionPixelSize returns its default
        // unchanged.
        indicatorHeight = a.getDimensionPixelSize(R.styleable.TabLayout_indicatorHeight, 4);
        borderBottomHeight = a.getDimensionPixelSize(R.styleable.TabLayout_borderBottomHeight, 1);
        dividerPadding = a.getDimensionPixelSize(R.styleable.TabLayout_dividerPadding, 8);
        tabPadding = a.getDimensionPixelSize(R.styleable.TabLayout_tabPadding, 8);
        // 0 means no background was given, which addTab checks before setting one.
        tabBackground = a.getResourceId(R.styleable.TabLayout_tabBackground, 0);
        textAllCaps = a.getBoolean(R.styleable.TabLayout_textAllCaps, false);
        a.recycle();
    }

    public void addTab(Tab tab) {
        // The index is taken before the add, so the third tab gets 2. It is final so the click
        // listener below keeps this tab's own index.
        final int position = tabs.size();
        tabs.add(tab);

        TextView label = new TextView(getContext());
        label.setText(tab.title);
        label.setAllCaps(textAllCaps);
        label.setGravity(Gravity.CENTER);
        label.setPadding(tabPadding, tabPadding, tabPadding, tabPadding);
        if (tabBackground != 0) {
            label.setBackgroundResource(tabBackground);
        }
        // Matches the current selection, so a label added after a tab was selected starts
        // unselected.
        label.setSelected(position == selectedPosition);
        label.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through setCurrentPosition rather than selectTab, so with a pager attached
                // the page moves and the label follows from the page callback.
                setCurrentPosition(position);
            }
        });
        // Width 0 with weight 1 gives every label an equal share of the strip.
        addView(label, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * Gives the pager one page per tab added so far, and takes the pager's page change listener
     * slot; the listener set with setOnPageChangeListener is told of every change.
     */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return tabs.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A Fragment tab builds its view once and keeps it, so a page that is destroyed
                // and created again re-adds the same view.
                View page = tabs.get(position).getView(container);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabs.get(position).title;
            }
        });
        // Replaces any listener set directly on the pager, so outside code must use
        // setOnPageChangeListener to hear page events.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
                if (onPageChangeListener != null) onPageChangeListener.onPageSelected(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (onPageChangeListener != null) onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onPageChangeListener != null) onPageChangeListener.onPageScrollStateChanged(state);
            }
        });
        // The pager may already show a page other than 0, so the labels are synced to it at once.
        selectTab(pager.getCurrentItem());
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        onPageChangeListener = listener;
    }

    public void setCurrentPosition(int position) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        } else {
            selectTab(position);
        }
    }

    private void selectTab(int position) {
        selectedPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
        // Needed so dispatchDraw runs again and moves the indicator to the new label.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        paint.setColor(borderBottomColor);
        canvas.drawRect(0, getHeight() - borderBottomHeight, getWidth(), getHeight(), paint);

        paint.setColor(dividerColor);
        // Starts at 1 so dividers fall only between labels: with 3 tabs, two 1-pixel lines at the
        // left edges of labels 2 and 3, inset by dividerPadding at top and bottom.
        for (int i = 1; i < getChildCount(); i++) {
            int x = getChildAt(i).getLeft();
            canvas.drawRect(x, dividerPadding, x + 1, getHeight() - dividerPadding, paint);
        }

        // getChildAt gives null for an index outside the children, and then no indicator is drawn.
        View selected = getChildAt(selectedPosition);
        if (selected != null) {
            paint.setColor(indicatorColor);
            canvas.drawRect(selected.getLeft(), 0, selected.getRight(), indicatorHeight, paint);
        }
    }

    /**
     * A tab: its label and its page, either a View or a Fragment.
     */
    public static class Tab {
        private String title;
        private View view;
        private Fragment fragment;

        public Tab(String title, View view) {
            this.title = title;
            this.view = view;
        }

        public Tab(String title, Fragment fragment) {
            this.title = title;
            this.fragment = fragment;
        }

        /**
         * Only the fragment's onCreateView is called, with no saved state and no FragmentManager,
         * so no other fragment lifecycle method runs here.
         */
        private View getView(ViewGroup container) {
            if (view == null) {
                view = fragment.onCreateView(LayoutInflater.from(container.getContext()), container, null);
            }
            return view;
        }
    }
}
