/*
 * Concrete large tool tile whose childSpecialTask does nothing; layout and click handling come
 * from NewIconLarge.
 */
package com.mibevio.ahu.component.toolicon;

import android.content.Context;

import com.mibevio.ahu.model.Service;

public class NewIconLarge0Web extends NewIconLarge{

    public NewIconLarge0Web(Context context, Service ti,IconType type) {
        super(context, ti,type);

    }


    @Override
    protected void childSpecialTask() {
    }


}
