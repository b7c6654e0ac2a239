/*
 * Feeds the discover page a fixed three rows: banners, large tool icons and a strip of small tool
 * icons, each built from a list given through its setter. The banner and large rows fall back to
 * an Item_none view when their list is empty. getView reads all three lists, so they must be set
 * before the list view asks for rows.
 */
package com.mibevio.ahu.act.activity.main.discover;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mibevio.ahu.act.item.Item_none;
import com.mibevio.ahu.act.adapter.ParentAdapter;
import com.mibevio.ahu.act.widget.AutoBanner;
import com.mibevio.ahu.model.Banner;
import com.mibevio.ahu.model.DoUrl;
import com.mibevio.ahu.model.Service;

import java.util.List;

public class DiscoverAdapter extends ParentAdapter {

	private Context context;
	private List<Service> largeList; //左右两栏
	private List<Service> smallList; // 底部一栏
	private List<Banner> bannerList;

	public void setLargeList(List<Service> largeList) {
		this.largeList = largeList;
	}

	public void setBannerList(List<Banner> bannerList) {
		this.bannerList = bannerList;
	}

	public void setSmallList(List<Service> smallList) {
		this.smallList = smallList;
	}

	public DiscoverAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		return 3;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (position == 0) {
	
			if (bannerList.size() == 0) {
				convertView = new Item_none(context);
			} else {
				convertView = new AutoBanner(context);
				((AutoBanner) convertView).updateUI(bannerList);
			}

		} else if (position == 1) {
			if (largeList.size() == 0) {
				convertView = new Item_none(context);
				
			} else{
				convertView = new LargeToolLayout(context);
				((LargeToolLayout) convertView).updateUI(largeList);
			}
		} else if (position == 2) {

			convertView = new SmallToolLayout(context);
			// pad an odd-sized list with a do-nothing entry so the two-column grid is filled
			if (smallList.size() % 2 == 1 && smallList.size() >= 6) {
				Service filler = new Service();
				filler.setAvailable(1);
				DoUrl doNothing = new DoUrl();
				doNothing.setAction("do://nothing");
				filler.setDoUrl(doNothing);
				smallList.add(filler);
			}
			((SmallToolLayout) convertView).updateUI(smallList);
		}
		return convertView;
	}
}
