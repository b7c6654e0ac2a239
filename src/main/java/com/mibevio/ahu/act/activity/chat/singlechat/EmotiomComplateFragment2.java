/*
 * Builds a paged emoji keyboard: the emotion type from args picks an emoji map and a grid size,
 * and the map's keys are split into pages of GridViews inside a ViewPager. A dot indicator follows
 * the selected page. initView reads the type and runs initEmotion, which sizes and fills the pages
 * through createEmotionGridView. initListener then links page changes to the indicator.
 */
package com.mibevio.ahu.act.activity.chat.singlechat;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.mibevio.ahu.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 功能:完整的表情键盘Fragment ,包含显示表情的GridView
 */
public class EmotiomComplateFragment2 extends BaseFragment {

	private ViewPager vp_complate_emotion_layout;
	private EmotionPagerAdapter emotionPagerGvAdapter;
	private EmojiIndicatorView ll_point_group;
	private int emotion_map_type;

	private int gvHeight;
	private int spacing;
	private int itemWidth;
    /**
     * Holds the emoji names of the chosen map; initEmotion assigns it only for types 1 to 9.
     */
    private Set<String >key;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_complate_emotion,	container, false);
		initView(rootView);
		initListener();
		return rootView;
	}


	protected void initView(View rootView) {

		vp_complate_emotion_layout = (ViewPager) rootView.findViewById(R.id.vp_complate_emotion_layout);
		ll_point_group = (EmojiIndicatorView) rootView.findViewById(R.id.ll_point_group);
		// The type has to be read before initEmotion, because it picks the map, the item sizes,
		// the column count and the click listener.
		emotion_map_type = args.getInt("EMOTION_MAP_TYPE");
		Log.e("emotionnn",emotion_map_type+"");
		initEmotion();
	}

	protected void initListener() {

		vp_complate_emotion_layout.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			/**
			 * 页面滚动的时候调用
			 */
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			// Keeps the last selected page, starting at 0 like the pager, so the indicator can
			// animate from the previous dot to the new one.
			int oldPagerPos = 0;

			/**
			 * 当页面选中的时候回调
			 */
			@Override
			public void onPageSelected(int position) {

				// 把点的操作交给控件
				ll_point_group.playByStartPointToNext(oldPagerPos, position);
				// 记录
				oldPagerPos = position;
			}

			/**
			 * 页面滚动状态改变的时候回调
			 */
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * 初始化表情
	 *
	 */
	private void initEmotion() {
		Log.e("Intergeee",args.getInt("Interge")+"");
		int screenWidth = DisplayUtils.getScreenWidthPixels(getActivity());

		// 3. 计算GridView的宽高
		// 高度
        if(emotion_map_type == 1){
            spacing = DisplayUtils.dp2px(getActivity(), 12);
            key = EmotionUtils.getEmojiMap(emotion_map_type).keySet();
            // item的宽高
            itemWidth = (screenWidth - spacing * 8) / 7;
            gvHeight = itemWidth * 3 + spacing * 4;
        }else{
            int spacing = DisplayUtils.dp2px(getActivity(), 0);
            // With zero spacing, four items share the width: 1080 px gives 270 px per item and 540
            // px for two rows.
            itemWidth = (screenWidth - spacing * 8) / 4;
            gvHeight = itemWidth * 2 + spacing * 4;
            if(emotion_map_type ==2){
                key = EmotionUtils1.getEmojiMap(emotion_map_type).keySet();
            }else if(emotion_map_type ==3){
                key = EmotionUtils2.getEmojiMap(emotion_map_type).keySet();
            }else if(emotion_map_type ==4){
                key = EmotionUtils3.getEmojiMap(emotion_map_type).keySet();
            }else if(emotion_map_type ==5){
                key = EmotionUtils4.getEmojiMap(emotion_map_type).keySet();
            }else if(emotion_map_type ==6){
                key = EmotionUtils5.getEmojiMap(emotion_map_type).keySet();
            }else if(emotion_map_type ==7){
                key = EmotionUtils6.getEmojiMap(emotion_map_type).keySet();
            }else if(emotion_map_type ==8){
                key =EmotionUtils7.getEmojiMap(emotion_map_type).keySet();
            }else if(emotion_map_type ==9){
                key = EmotionUtils8.getEmojiMap(emotion_map_type).keySet();
            }
        }
        List<GridView> emotionViews = new ArrayList<GridView>();
		List<String> emotionNames = new ArrayList<String>();
		for (String name : key) {

			emotionNames.add(name);
			// 每页一组,同时添加到ViewPager对应的view集合中：类型1为7列3行共21个，其余为4列2行共8个
			if (emotionNames.size() == (emotion_map_type == 1 ? 21 : 8)) {
				GridView gv = createEmotionGridView(emotionNames, screenWidth, spacing, itemWidth, gvHeight);
				emotionViews.add(gv);
				// 添加完一组表情,重新创建一个表情名字集合
				emotionNames = new ArrayList<String>();
			}
		}

		// 检查最后是否有不足一页的剩余表情
		if (emotionNames.size() > 0) {
			GridView gv = createEmotionGridView(emotionNames, screenWidth, spacing, itemWidth, gvHeight);
			emotionViews.add(gv);
		}

		// 将多个GridView添加显示到ViewPager中
		ll_point_group.initIndicator(emotionViews.size());
		emotionPagerGvAdapter = new EmotionPagerAdapter(emotionViews);
		vp_complate_emotion_layout.setAdapter(emotionPagerGvAdapter);

		// 3.2 动态设置ViewPager的高度
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, gvHeight);
		vp_complate_emotion_layout.setLayoutParams(params);
	}

	/**
	 * 创建显示表情的GridView
	 */
	private GridView createEmotionGridView(List<String> emotionNames,
			int gvWidth, int padding, int itemWidth, int gvHeight) {
		// 创建GridView
		GridView gv = new GridView(getActivity());
		// 设置点击背景透明
		gv.setSelector(android.R.color.transparent);
        if(emotion_map_type == 1){
            // These column counts must match the divisors used for itemWidth and the page sizes of
            // 21 and 8 in initEmotion.
            gv.setNumColumns(7);
        }else{
            gv.setNumColumns(4);
        }


		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(gvWidth, gvHeight);
		gv.setLayoutParams(params);
		// 给GridView设置表情图片
		EmotionGridViewAdapter2 adapter = new EmotionGridViewAdapter2(
				getActivity(), emotionNames, itemWidth, emotion_map_type, gvHeight);

		gv.setAdapter(adapter);
		// 设置全局点击事件
		gv.setOnItemClickListener(GlobalOnItemClickManagerUtils.getInstance(getActivity()).getOnItemClickListener(emotion_map_type));
		return gv;
	}
}
