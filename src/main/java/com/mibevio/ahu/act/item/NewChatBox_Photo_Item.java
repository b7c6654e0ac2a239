/*
 * A photo cell in an image picker. Tapping the picture toggles its checkbox, adds or removes its
 * path in a list it shares with other cells, and tells ImagePanel about the change. setList must
 * be called before the first tap, because the click handler reads the list.
 */
package com.mibevio.ahu.act.item;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mibevio.ahu.R;
import com.mibevio.ahu.component.NewChatBox.ImagePanel;
import com.mibevio.ahu.util.DoUtil;
import com.mibevio.ahu.util.ImageDisplayUtil;

import java.util.List;

public class NewChatBox_Photo_Item extends FrameLayout {

	private ImageView image;
	/**
	 * 用来指向所有图片的String，向他添加数据或删除数据，以便确定有多少项被选中
	 */
	private List<String> list;
	/**
	 * Public so owners can read or set the checked state directly, but doing that does not change
	 * the shared list.
	 */
	public CheckBox check;
	
	public void setList(List<String> list) {
		this.list = list;
	}

	public NewChatBox_Photo_Item(Context context, String path) {
		super(context);
		initUI();
		updateUI(path);
	}
	
	private void initUI() {
		inflate(getContext(), R.layout.item_newchatbox_photo, this);
		this.image = (ImageView) findViewById(R.id.photo_imageview);
		this.check = (CheckBox) findViewById(R.id.photo_checkbox);
	}
	
	/**
	 * The path both loads the image and is the value stored in the shared list on selection.
	 */
	public void updateUI(final String path) {
		ImageDisplayUtil.displaySquareSmall(image, path);
		image.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (check.isChecked()) {
					check.setChecked(false);
					DoUtil.addAnimation(check);
					// The loop only checks that the path is present before removing it. The break
					// ends the loop right after the removal, so the iterator is not advanced over
					// the changed list.
					for (String s : list) {
						if (s.equals(path)) {
							list.remove(path);
							// ImagePanel.sendEnabled gets 2 here after a deselection and 1 below
							// after a selection.
							ImagePanel.sendEnabled(2);
							break;
						}
					}
				} else {
					check.setChecked(true);
					DoUtil.addAnimation(check);
					list.add(path);
					ImagePanel.sendEnabled(1);
				}
			}
		});
	}
	
}
