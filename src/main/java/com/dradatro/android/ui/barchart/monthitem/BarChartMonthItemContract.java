/*
 * Declares the bar-chart month-item view contract, which adds nothing to MvpView.
 */
package com.dradatro.android.ui.barchart.monthitem;

import app.core.MvpView;

public interface BarChartMonthItemContract {

    interface View extends MvpView {

    }
}
