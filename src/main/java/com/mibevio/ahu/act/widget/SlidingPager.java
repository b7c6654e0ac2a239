/*
 * Pairs a SlidingTab strip 40dp high with a ViewPager below it, one page per TabPagerSpec. Each
 * spec's content view becomes the page and its indicator becomes the tab title. init builds
 * everything and must run before setCurrentItem, getSlidingTab or setHomeBtnAsback. An internal
 * listener records the current page index and forwards every page event to the caller's listener.
 */
package com.mibevio.ahu.act.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mibevio.ahu.util.DensityUtil;

public class SlidingPager extends LinearLayout {
	protected SlidingTab mSlidingTab;
	protected ViewPager mViewPager;
	protected TabPagerSpec[] mTabSpecList;
	protected int mPageCount = 0;
	public int currentPageIndex = 0;

	public SlidingPager(Context context) {
		super(context);
	}

	public SlidingPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	ViewPager.OnPageChangeListener pageChangeListener;
		
	public void init(TabPagerSpec[] tabPagerSpecs, ViewPager.OnPageChangeListener listener) {
		setOrientation(VERTICAL);
		pageChangeListener = listener;
		mTabSpecList = tabPagerSpecs;
		mPageCount = mTabSpecList.length;

		mViewPager = new ViewPager(getContext());
		// Keeps up to four pages on each side attached, so the tabs' content views are rarely
		// removed and re-added.
		mViewPager.setOffscreenPageLimit(4);
		// Gives the code-built pager a fixed id; without it the pager would have none.
		mViewPager.setId("vp".hashCode());
		mViewPager.setAdapter(mPagerAdapter);

		mViewPager.addOnPageChangeListener(onPageChangeListener);

		mSlidingTab = new SlidingTab(getContext());
		mSlidingTab.setViewPager(mViewPager, onPageChangeListener);
		addView(mSlidingTab, ViewGroup.LayoutParams.MATCH_PARENT,DensityUtil.dip2px(40));
		addView(mViewPager, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
	}

	public interface ISlidingPager{
		TabPagerSpec[] giveTabSpec();
	}

	public SlidingTab getSlidingTab(){
		return mSlidingTab;
	}

	public void setHomeBtnAsback(Activity act) {
		mSlidingTab.setHomeBtnAsBack(act);
	}

	/**
	 * Field initializers run at construction, so the adapter exists before init sets it; it reads
	 * mTabSpecList, which init assigns before setAdapter.
	 */
	private PagerAdapter mPagerAdapter = new PagerAdapter() {
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page is the spec's own view, not a new one, so destroyItem must remove it
			// before it can be added again.
			View view = mTabSpecList[position].content;
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mTabSpecList[position].indicator;
		}

		@Override
		public int getCount() {
			return mTabSpecList.length;
		}
	};

	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			// Updated before the caller's listener runs, so that listener already sees the new
			// index.
			currentPageIndex = position;
			// The caller's listener is optional; when it is null, forwarding is skipped.
			if (pageChangeListener != null)
				pageChangeListener.onPageSelected(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (pageChangeListener != null)
				pageChangeListener.onPageScrollStateChanged(state);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if (pageChangeListener != null)
				pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	};

	public void setCurrentItem(int item) {
		mViewPager.setCurrentItem(item);
	}
}
