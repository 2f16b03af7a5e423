package android.databinding;

/**
 * The component that the data-binding compiler would generate for the app. The app has no
 * binding adapters of its own, so it declares no getters.
 */
public interface DataBindingComponent {
}
