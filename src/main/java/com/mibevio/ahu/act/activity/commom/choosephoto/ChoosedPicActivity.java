/*
 * Pages through the image paths passed under bundle "pathList", starting at index "order", and
 * lets the user untick images. Going back returns the list without the unticked paths, in the same
 * bundle form. changePage runs for each page shown: it sets the "n/total" title and rebinds the
 * single right-hand checkbox button to the current path. mRemovePathList is shared by that button
 * and onBackPressed, and it is applied only when the screen is left.
 */
package com.mibevio.ahu.act.activity.commom.choosephoto;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.mibevio.ahu.R;
import com.mibevio.ahu.act.base.ParentActivity;
import com.mibevio.ahu.act.widget.ActionBarLayout;
import com.mibevio.ahu.util.ImageDisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 翻看已选的图片，取消勾选的在返回时去掉（同 ChoosedVideoActivity）
 */
public class ChoosedPicActivity extends ParentActivity {

	private ArrayList<String> mPathList;
	/**
	 * Paths the user has unticked; they are kept apart from mPathList so that ticking an image
	 * again restores it before the screen closes.
	 */
	private ArrayList<String> mRemovePathList = new ArrayList<String>();

	ActionBarLayout actionbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_choosedpic);
		mPathList = getIntent().getBundleExtra("bundle").getStringArrayList("pathList");
		actionbar = (ActionBarLayout) findViewById(R.id.actionbar);
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);

		actionbar.setBackgroundResId(R.color.grey1);
		actionbar.addOperateButton(R.drawable.icon_actionbar_back, new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		}, true);
		// Placeholder checkbox with no listener; changePage sets its image and click handler for
		// whichever page is shown.
		actionbar.addOperateButton(R.drawable.icon_standard_checkbox_blue_selected, null, false);

		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mPathList.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView iv = new ImageView(ChoosedPicActivity.this);
				ImageDisplayUtil.displaySquareSmall(iv, mPathList.get(position));
				container.addView(iv);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				changePage(position);
			}
		});
		int order = getIntent().getIntExtra("order", 0);
		viewPager.setCurrentItem(order);
		// Setting page 0 while already on page 0 does not fire onPageSelected, so the first page
		// is set up here by hand.
		changePage(order);
	}

	@Override
	public void onBackPressed() {
		Intent it = new Intent();
		Bundle b = new Bundle();
		// Unticked paths are dropped only here; both the action-bar back button and the system
		// back key end in this method, and it always reports RESULT_OK.
		mPathList.removeAll(mRemovePathList);
		b.putStringArrayList("pathList", mPathList);
		it.putExtra("bundle", b);
		setResult(RESULT_OK, it);
		finish();
	}

	/** 标题为第几张，勾选框表示这张是否留下 */
	private void changePage(final int position) {
		// The title shows a 1-based index: position 2 of 5 paths reads "3/5".
		actionbar.setTittle("    " + (position + 1) + "/" + mPathList.size());
		final String path = mPathList.get(position);
		final ImageButton bt = (ImageButton) actionbar.getRightOperateButtonList().get(0);
		bt.setImageResource(mRemovePathList.contains(path) ? R.drawable.icon_standard_checkbox_blue_normal
				: R.drawable.icon_standard_checkbox_blue_selected);
		// The listener captures this page's path, so each page change replaces it; the ticked
		// state itself lives only in mRemovePathList.
		bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mRemovePathList.contains(path)) {
					mRemovePathList.remove(path);
					bt.setImageResource(R.drawable.icon_standard_checkbox_blue_selected);
				} else {
					mRemovePathList.add(path);
					bt.setImageResource(R.drawable.icon_standard_checkbox_blue_normal);
				}
			}
		});
	}

	public static List<String> getResultPicList(Intent data) {
		return data.getBundleExtra("bundle").getStringArrayList("pathList");
	}
}
