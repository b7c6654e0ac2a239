/*
 * Shows a list of banners as an endlessly swipeable image strip, with a row of dots marking the
 * current banner. updateUI sizes the pager from the first banner's image aspect ratio and installs
 * a MyPagerAdapter whose page count is 200 laps of the list. It starts in the middle lap and hooks
 * a MyPageChangeListenter that maps each page position back to a banner index for the dots. Each
 * page is an ImageView that loads the banner image and opens the banner's link on tap.
 */
package com.mibevio.ahu.act.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mibevio.ahu.R;
import com.mibevio.ahu.act.listener.ListenerFactory;
import com.mibevio.ahu.model.Banner;
import com.mibevio.ahu.util.DensityUtil;
import com.mibevio.ahu.util.ImageDisplayUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;

public class AutoBanner extends FrameLayout {
	/**
	 * Both views come from the item_autobanner layout inflated in the constructor and are bound by
	 * ViewUtils.inject right after it.
	 */
	@ViewInject(R.id.bannerviewpager)
    ViewPager viewpager;
    @ViewInject(R.id.bannerdotGroup)
    DotGroup2 dotgroup;
	private MyPagerAdapter adapter;
	private ScheduledExecutorService scheduledExecutorService;
	public AutoBanner(Context context) {
		super(context);
		LayoutInflater.from(getContext()).inflate(R.layout.item_autobanner, this);
		ViewUtils.inject(this);
	}
	public void updateUI(List<Banner> list) {
		try {
			setVisibility(View.VISIBLE);
			// An empty list hides the whole banner; a null list throws inside the try, is printed,
			// and leaves the banner visible.
			if(list.size()==0){
				setVisibility(View.GONE);
			}else{
				setVisibility(View.VISIBLE);
				if(list.size()==1){
					dotgroup.setVisibility(View.GONE);
				}else{
					dotgroup.setVisibility(View.VISIBLE);
				}
				RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams) viewpager.getLayoutParams();
				// Keeps the first image's aspect ratio at full screen width: a 750x300 image on a
				// 1080-wide screen gives 1080*300/750 = 432.
				lp.height=(int)(DensityUtil.getWidth()*list.get(0).getImage().getHeight()/list.get(0).getImage().getWidth());
				viewpager.setLayoutParams(lp);
				adapter = new MyPagerAdapter(list);
				viewpager.setAdapter(adapter);
				viewpager.setOffscreenPageLimit(4);
				// Starting at size*100, the middle of size*200 pages, lets the user swipe either
				// way for about 100 laps, and size*100 % size is 0, so banner 0 shows first; with
				// 3 banners there are 600 pages and the start is 300.
				viewpager.setCurrentItem(list.size()*100);
				// Count/200 recovers the banner count when there are two or more banners (600/200
				// = 3); for a single banner it is 0, and the dots are hidden in that case anyway.
				dotgroup.init(viewpager.getAdapter().getCount()/200);
				final MyPageChangeListenter mc = new MyPageChangeListenter(list);
				// The listener of an earlier list goes, so only this list moves the dots.
				viewpager.clearOnPageChangeListeners();
				viewpager.addOnPageChangeListener(mc);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void startAutoScroll() {
		Timer timer = new Timer();
		TimerTask timerTask = new TimerTask(){
			@Override
			public void run() {
				int count = adapter.getCount();
				if(count>1){
					int index = viewpager.getCurrentItem();
					index = (index + 1) % count;
					viewpager.setCurrentItem(index,true);
				}
			}
		};
		timer.schedule(timerTask, 0, 3000);
	}	
	class MyPageChangeListenter implements ViewPager.OnPageChangeListener {
		private List<Banner> list;
		public MyPageChangeListenter(List<Banner> list) {
			this.list=list;
		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Folds the page position back to a banner index: with 3 banners, page 301 selects dot
			// 1.
			int i=position%list.size();
			dotgroup.setCurrentItem(i);
			
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}
	
	class MyPagerAdapter extends PagerAdapter {
		private List<Banner> list;
		private double rate;
		
		public MyPagerAdapter(List<Banner> list) {
			super();
			this.list = list;
			// Computed once from the first banner, so every page uses the same ratio that updateUI
			// used for the pager height.
			this.rate=list.get(0).getImage().getHeight()/list.get(0).getImage().getWidth();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			// One banner gives a single page, so there is no wrap-around swiping; otherwise 200
			// laps of the list.
			return (list.size()==1)?1:list.size()*200;
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Position modulo list size picks the banner, so many pages share each banner.
			int p = position%list.size();
			final Banner banner=list.get(p);
			ImageView img = new ImageView(getContext());
			// Added first because a new ImageView has no layout params until addView gives it
			// default ones to edit.
			container.addView(img);
			ViewGroup.LayoutParams lp = img.getLayoutParams();
			lp.height=(int)(DensityUtil.getWidth()*rate);
			img.setLayoutParams(lp);
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageDisplayUtil.displaySquareTransparent(img, banner.getImage().getImageUrl());
			img.setOnClickListener(ListenerFactory.createShareSmartListner(getContext(), banner.getDoUrl()));
			return img;
		}
	}

}
