/*
 * Stand-in for the androidx data-binding runtime (androidx.databinding:databinding-runtime), which no registry
 * here serves: only the members that the app's binding classes and DataBindingUtil callers use.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
