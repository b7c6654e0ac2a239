/*
 * Adds no methods to NewBaseIView, so this package gets its own view type with only the base view
 * calls.
 */
package com.mibevio.ahu.act.activity.main.main;

import com.mibevio.ahu.act.base.NewBaseIView;

public interface IView extends NewBaseIView {
}
