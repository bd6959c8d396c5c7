/*
 * Empty marker type that only extends the data-binding component interface.
 */
package app.core;

public interface Marker extends android.databinding.DataBindingComponent {
}
