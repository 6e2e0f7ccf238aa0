/*
 * ViewPager adapter over a list of tab pages, where each page's own view serves as the page key.
 * instantiateItem adds that view and returns it, isViewFromObject compares by identity, and
 * destroyItem removes it. Titles come from the pages. While itemsChanged is true, every page
 * reports POSITION_NONE, so a data-set change rebuilds all pages instead of keeping them in place.
 */
package com.ixrovan.common.pageadapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import app.log.SdkLog;
import c.i.c.tab.TabPage;

import java.util.ArrayList;
import java.util.List;

public class CommonPagerAdapter<VIEW extends TabPage> extends PagerAdapter {

    public List<VIEW> items = new ArrayList<>();
    public boolean itemsChanged = false;

    public CommonPagerAdapter(){
        super();
    }

    /**
     * The page view of the last setPrimaryItem call.
     */
    public View primaryView;

    public CommonPagerAdapter(List<VIEW> items) {
        this();
        // The caller's list is held directly, so later edits to it need notifyDataSetChanged.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(items.get(position).getView());
        // Returning the same view that was added is what lets the identity check in
        // isViewFromObject match.
        return items.get(position).getView();
    }
    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View)object);
        SdkLog.debug("huajiang", "destroyItem | pos = " + position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        if (itemsChanged) {
            return POSITION_NONE;
        } else {
            return super.getItemPosition(object);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).getTitle();
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        primaryView = ((View) object);
    }
}
