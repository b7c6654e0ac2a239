/*
 * Lets the add-topic presenter signal that its hot-topic list is ready.
 */
package com.mibevio.ahu.act.activity.ucg.addtopic;

import com.mibevio.ahu.act.base.NewBaseIView;

public interface IView extends NewBaseIView {
    void onHotTopic();
}
