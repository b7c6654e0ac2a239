/*
 * Cuts the largest centred region with aspect ratio aspX:aspY from the image at "path", loading
 * the image at the requested quality level. It saves the crop to a file at that same level and
 * shows it on screen. The confirm button returns the file's path under "path"; a failure while
 * loading or cropping shows a toast and closes the screen.
 */
package com.mibevio.ahu.act.activity.commom.imgcrop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.mibevio.ahu.R;
import com.mibevio.ahu.act.base.ParentActivity;
import com.mibevio.ahu.act.widget.ActionBarLayout;
import com.mibevio.ahu.util.BmpUtil;

/**
 * 按 aspX:aspY 从图片正中裁出一块，按清晰度压缩后存成文件，确认后返回它的路径（extra "path"）
 */
public class ImgCropActivity extends ParentActivity {

	private String resultPath;

	public static Intent createIntent(Context context, boolean fixedRatio, BmpUtil.DefinationLevel level, int aspX,
									  int aspY, String path) {
		Intent it = new Intent(context, ImgCropActivity.class);
		// The level travels as its ordinal and is turned back into the enum in onCreate with
		// int2enum.
		it.putExtra("level", level.ordinal());
		it.putExtra("aspX", aspX);
		it.putExtra("aspY", aspY);
		it.putExtra("path", path);
		return it;
	}

	public static String getResultPath(Intent data) {
		return data.getStringExtra("path");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_imgcrop);
		ActionBarLayout actionbar = (ActionBarLayout) findViewById(R.id.actionbar);
		actionbar.setTittle("裁剪图片");
		actionbar.setHomeBtnAsBack(this);
		actionbar.addOperateButton(R.drawable.icon_actionbar_confirm, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				it.putExtra("path", resultPath);
				setResult(RESULT_OK, it);
				finish();
			}
		}, false);

		BmpUtil.DefinationLevel level = BmpUtil.DefinationLevel.int2enum(getIntent().getIntExtra("level", 0));
		int aspX = getIntent().getIntExtra("aspX", 1);
		int aspY = getIntent().getIntExtra("aspY", 1);
		Bitmap src = BmpUtil.compressImageFromFile(getIntent().getStringExtra("path"), level);
		try {
			// The widest crop that fits, using integer division: a 1000x600 image at 1:1 gives w =
			// min(1000, 600) = 600 and h = 600, with offsets ((1000-600)/2, 0) = (200, 0).
			int w = Math.min(src.getWidth(), src.getHeight() * aspX / aspY);
			int h = w * aspY / aspX;
			Bitmap crop = Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, w, h);
			resultPath = BmpUtil.compressBmpToFile(crop, level);
			((ImageView) findViewById(R.id.ivCrop)).setImageBitmap(crop);
		} catch (Exception e) {
			showToast("图片读取失败");
			finish();
		}
	}
}
