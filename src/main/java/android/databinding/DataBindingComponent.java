/*
 * The interface the data-binding compiler generates for the app (it would list the binding
 * adapters that need an instance; the app's bindings use static adapters only, so it is empty).
 * The hand-written bindings in app.core pass it to ViewDataBinding, several under the name Marker.
 */
package android.databinding;

public interface DataBindingComponent {
}
