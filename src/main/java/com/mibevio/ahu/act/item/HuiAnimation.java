package com.mibevio.ahu.act.item;

/**
 * The like effect under the name the homepage uses: playAnimation(like, source).
 */
public class HuiAnimation extends LikeAnimation {
}
