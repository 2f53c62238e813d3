// Stand-in for the data-binding runtime (androidx.databinding:databinding-runtime, not served):
// the component the data-binding compiler would generate; this project's layouts need no adapters.
package androidx.databinding;

public interface DataBindingComponent {
}
