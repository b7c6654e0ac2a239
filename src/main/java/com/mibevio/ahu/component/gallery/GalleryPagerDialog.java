/*
 * Subclass under a second package name that adds nothing, so both names open the same full-screen
 * picture pager.
 */
package com.mibevio.ahu.component.gallery;

import android.content.Context;

/**
 * The homepage's name for component.gallerypager.GalleryPagerDialog.
 */
public class GalleryPagerDialog extends com.mibevio.ahu.component.gallerypager.GalleryPagerDialog {

    public GalleryPagerDialog(Context context) {
        super(context);
    }
}
