/* Stand-in for androidx.databinding:databinding-runtime (not served): the base type of a layout's
 * binding. */
package androidx.databinding;

public abstract class ViewDataBinding {
}
