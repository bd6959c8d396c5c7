/*
 * Makes the proxy act as its own contract View, returning the same instance from both methods.
 */
package com.dradatro.android.ui.barchart.monthitem;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

public class BarChartMonthItemContract$ViewViewProxy extends ViewProxy implements BarChartMonthItemContract.View {
    @Override
    public Object createView() {
        // Same object as asView, typed as Object.
        return asView();
    }

    public BarChartMonthItemContract.View asView() {
        return this;
    }
}
