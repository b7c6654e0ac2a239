/*
 * Wires a ViewPager to a SlidingTab from an array of TabPagerSpec: each spec's content view
 * becomes one page and its indicator becomes that page's title. init builds an adapter over the
 * array, adds the caller's page listener, and hands the pager to the tab last.
 */
package com.mibevio.ahu.component.sliding;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Joins a SlidingTab and a ViewPager: one page and one tab per TabPagerSpec.
 */
public class SlidingPager {

    public interface ISlidingPager {
        TabPagerSpec[] giveTabSpec();
    }

    public void init(final TabPagerSpec[] specs, SlidingTab tab, ViewPager pager, ViewPager.OnPageChangeListener listener) {
        // With the limit equal to the page count, every page stays alive once created, so each
        // content view is added to the pager once.
        pager.setOffscreenPageLimit(specs.length);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return specs.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the content view itself as the key, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The view is added directly, so a content view must have no parent yet; addView
                // throws if it already has one.
                container.addView(specs[position].content);
                return specs[position].content;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return specs[position].indicator;
            }
        });
        pager.addOnPageChangeListener(listener);
        // Must follow setAdapter, because SlidingTab builds its titles from the adapter's count
        // and titles.
        tab.setViewPager(pager);
    }
}
