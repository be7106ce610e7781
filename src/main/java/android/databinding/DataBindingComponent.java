package android.databinding;

/**
 * The component the data-binding runtime hands to each binding. The app's layouts use no
 * binding adapters that need instances, so it declares no getters.
 */
public interface DataBindingComponent {
}
