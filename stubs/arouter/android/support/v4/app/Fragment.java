/* Stand-in for the old support library's Fragment, which is not served: ARouter's route processor
 * looks the type up by name, and it is on the source path of that processing step alone. */
package android.support.v4.app;

public class Fragment {
}
