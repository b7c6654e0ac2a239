/*
 * Stacks an ImageView with a CircleProgress of the given pixel size centred over it, so a loading
 * indicator sits on an image. The progress is added second and draws on top. The constructor
 * decides the image layout: it fills the view, or it wraps its content when built with a mode.
 */
package com.mibevio.ahu.act.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class ProgressImageView extends RelativeLayout {
	public CircleProgress mCircleProgress;
	public ImageView mImageView;

	public ProgressImageView(Context context, int progressSize) {
		super(context);
		init(progressSize);
	}

	public ProgressImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Built from XML, the progress indicator gets a fixed size of 200.
		init(200);
	}
	
	public ProgressImageView(Context context,int progressSize, int mode) {
		super(context);
		init(progressSize, mode);
	}
	
	public void init(int progressSize, int mode) {
		mImageView = new ImageView(getContext());
		// Here the image wraps its content instead of filling the view.
		LayoutParams lpImage = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		addView(mImageView, lpImage);
		mCircleProgress = new CircleProgress(getContext(), progressSize);
		LayoutParams lpProgress = new LayoutParams(progressSize, progressSize);
		lpProgress.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(mCircleProgress, lpProgress);
	}

	public void init(int progressSize) {
		mImageView = new ImageView(getContext());
		LayoutParams lpImage = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(mImageView, lpImage);
		mCircleProgress = new CircleProgress(getContext(), progressSize);
		LayoutParams lpProgress = new LayoutParams(progressSize, progressSize);
		lpProgress.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(mCircleProgress, lpProgress);
	}

}
