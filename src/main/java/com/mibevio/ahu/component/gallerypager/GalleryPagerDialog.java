/*
 * Full-screen dialog whose only content is a ViewPager. zoomImageFromThumb installs a new adapter
 * over a list of thumbnail URLs and a list of full URLs, then moves to the requested page. Pages
 * are PhotoViews built when the pager asks for them and removed when it drops them, and a tap on
 * any page dismisses the dialog. The method does not show the dialog, so the caller calls show().
 */
package com.mibevio.ahu.component.gallerypager;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.mibevio.ahu.util.ImageDisplayUtil;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Full-screen pictures to swipe through and zoom; a tap closes it.
 */
public class GalleryPagerDialog extends Dialog {
    /**
     * Created once; each zoomImageFromThumb call replaces its adapter.
     */
    private final ViewPager pager;

    public GalleryPagerDialog(Context context) {
        // The platform theme gives a black, untitled, full-screen window.
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        pager = new ViewPager(context);
        setContentView(pager);
    }

    /**
     * Opens at page index. Each page shows the thumbnail until its full picture has loaded.
     */
    public void zoomImageFromThumb(int index, final List<String> thumbList, final List<String> fullList) {
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The page count comes from the full list; the thumbnail list may be shorter.
                return fullList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its view, so the two are compared by identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PhotoView photoView = new PhotoView(container.getContext());
                // A thumbnail is requested only where the list has one for this position.
                if (position < thumbList.size()) {
                    ImageDisplayUtil.displaySquareSmall(photoView, thumbList.get(position));
                }
                // The full URL is requested into the same view after the thumbnail.
                ImageDisplayUtil.displaySquareSmall(photoView, fullList.get(position));
                photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                    @Override
                    public void onViewTap(View view, float x, float y) {
                        dismiss();
                    }
                });
                // The adapter must add the page to the container itself; the pager does not.
                container.addView(photoView);
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pairs with the addView above, so pages the pager drops leave the view tree.
                container.removeView((View) object);
            }
        });
        // ViewPager clamps the index to the range 0 to count minus 1.
        pager.setCurrentItem(index);
    }
}
