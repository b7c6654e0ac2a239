/*
 * Plain holder that pairs a flag string with an icon and a selection state.
 */
package com.mibevio.ahu.act.activity.chat.singlechat;

import android.graphics.drawable.Drawable;

public class ImageModel {
    public String flag=null;
    public Drawable icon=null;
    public boolean isSelected=false;
}
