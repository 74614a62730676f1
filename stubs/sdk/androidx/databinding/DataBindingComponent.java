/* Stand-in for androidx.databinding:databinding-runtime (not served): binding adapters' holder. */
package androidx.databinding;

public interface DataBindingComponent {
}
