/*
 * Wraps a material TabLayout inside a FrameLayout and draws each tab itself. The constructor reads
 * colors and sizes from XML and hides the built-in indicator, addTab inflates a custom view per
 * title, and one selection listener recolors the text and shows or hides the tab's own bar through
 * render. setupWithViewPager adds a second listener, so rendering and paging both react to the
 * same selection.
 */
package com.jd.dh.personal.widget.tablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jd.dh.personal.R;

/**
 * A material TabLayout whose tabs are text over an indicator bar (personal_view_mycard_tab), drawn
 * in the colors and sizes of the EnhanceTabLayout attributes; the selected tab shows its bar.
 */
public class EnhanceTabLayout extends FrameLayout {
    private final TabLayout mTabLayout;
    private final int indicatorColor;
    private final int indicatorWidth;
    private final int indicatorHeight;
    private final int textColor;
    private final int selectTextColor;
    private final float textSize;

    public EnhanceTabLayout(Context context) {
        this(context, null);
    }

    public EnhanceTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EnhanceTabLayout);
        textColor = a.getColor(R.styleable.EnhanceTabLayout_tabTextColor, Color.GRAY);
        selectTextColor = a.getColor(R.styleable.EnhanceTabLayout_tabSelectTextColor, Color.BLACK);
        // Without an explicit indicator color the bar uses the selected text color; a width,
        // height or text size of 0 means keeping what the tab layout file sets.
        indicatorColor = a.getColor(R.styleable.EnhanceTabLayout_tabIndicatorColor, selectTextColor);
        indicatorWidth = a.getDimensionPixelSize(R.styleable.EnhanceTabLayout_tabIndicatorWidth, 0);
        indicatorHeight = a.getDimensionPixelSize(R.styleable.EnhanceTabLayout_tabIndicatorHeight, 0);
        // getDimension already returns pixels, which is why addTab applies this value with
        // COMPLEX_UNIT_PX.
        textSize = a.getDimension(R.styleable.EnhanceTabLayout_tabTextSize, 0);
        int mode = a.getInt(R.styleable.EnhanceTabLayout_tab_Mode, TabLayout.MODE_SCROLLABLE);
        a.recycle();

        // Attaching the inflated layout to this FrameLayout is what lets findViewById find the
        // inner TabLayout on the next line.
        LayoutInflater.from(context).inflate(R.layout.personal_view_enhance_tab_layout, this, true);
        mTabLayout = findViewById(R.id.enhance_tab_view);
        mTabLayout.setTabMode(mode);
        // The tabs draw their own indicator.
        mTabLayout.setSelectedTabIndicatorColor(Color.TRANSPARENT);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                render(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                render(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    public TabLayout getTabLayout() {
        return mTabLayout;
    }

    public void addTab(String title) {
        // Inflating against mTabLayout without attaching gives the view layout params from that
        // parent while leaving the attaching to setCustomView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.personal_view_mycard_tab, mTabLayout, false);
        TextView text = view.findViewById(R.id.tab_item_text);
        text.setText(title);
        if (textSize > 0) {
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        View indicator = view.findViewById(R.id.tab_item_indicator);
        indicator.setBackgroundColor(indicatorColor);
        ViewGroup.LayoutParams params = indicator.getLayoutParams();
        if (indicatorWidth > 0) {
            params.width = indicatorWidth;
        }
        if (indicatorHeight > 0) {
            params.height = indicatorHeight;
        }
        TabLayout.Tab tab = mTabLayout.newTab().setCustomView(view);
        // Every new tab starts unselected; TabLayout.addTab selects the first tab added to an
        // empty layout and fires onTabSelected, so that one is then re-rendered as selected.
        render(tab, false);
        mTabLayout.addTab(tab);
    }

    /**
     * Tab clicks turn the pager; the caller links pager swipes back to the tabs.
     */
    public void setupWithViewPager(ViewPager viewPager) {
        mTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }

    /**
     * Only tabs made by addTab carry the custom view with the text and indicator this looks up.
     */
    private void render(TabLayout.Tab tab, boolean selected) {
        View view = tab.getCustomView();
        ((TextView) view.findViewById(R.id.tab_item_text)).setTextColor(selected ? selectTextColor : textColor);
        // INVISIBLE rather than GONE keeps the bar's space, so the text does not shift when the
        // selection moves.
        view.findViewById(R.id.tab_item_indicator).setVisibility(selected ? VISIBLE : INVISIBLE);
    }
}
