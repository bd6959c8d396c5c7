/*
 * Abstract data-binding base that exposes the slider layout's six views as public final fields,
 * while a subclass supplies the mapped views and the binding logic.
 */
package app.core;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import com.dradatro.android.ui.components.slider.RtSlider;

public abstract class SliderBindingBase extends ViewDataBinding {

    // views
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final RtSlider slider;
    @NonNull
    public final View annotationLine;
    @NonNull
    public final TextView annotationValue;
    @NonNull
    public final TextView value;
    @NonNull
    public final TextView valueDescription;

    /**
     * localFieldCount goes to ViewDataBinding; views are assigned only after the super call, and
     * the parameter order must match what the subclass passes.
     */
    protected SliderBindingBase(BindingComponent bindingComponent, View root, int localFieldCount, ConstraintLayout rootLayout, RtSlider slider, View annotationLine, TextView annotationValue, TextView value, TextView valueDescription) {
        super(bindingComponent, root, localFieldCount);

        this.rootLayout = rootLayout;
        this.slider = slider;
        this.annotationLine = annotationLine;
        this.annotationValue = annotationValue;
        this.value = value;
        this.valueDescription = valueDescription;
    }

}
