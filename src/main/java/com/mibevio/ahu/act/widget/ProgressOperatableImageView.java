/*
 * Fills the view with a PhotoView, which can be zoomed and panned, and centres a CircleProgress of
 * the given pixel size on top of it.
 */
package com.mibevio.ahu.act.widget;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import uk.co.senab.photoview.PhotoView;

public class ProgressOperatableImageView extends RelativeLayout {
	public CircleProgress mCircleProgress;
	/**
	 * Field initializers run after super(context) returns, so getContext() is already set here.
	 */
	public PhotoView mImageView = new PhotoView(getContext());

	public ProgressOperatableImageView(Context context, int progressSize) {
		super(context);
		LayoutParams lpImage = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(mImageView, lpImage);
		mCircleProgress = new CircleProgress(getContext(), progressSize);
		LayoutParams lpProgress = new LayoutParams(progressSize, progressSize);
		lpProgress.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(mCircleProgress, lpProgress);
	}
	
	/**
	 * The handler goes on the image, not on the whole layout.
	 */
	public void setImageViewClickListener(View.OnClickListener listener) {
		mImageView.setOnClickListener(listener);
	}
}
