/* The view accessors that Kotlin Android Extensions generated for layout fragment_home_list. */
package kotlinx.android.synthetic.main.fragment_home_list

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.jr.module_home.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

val Fragment.refview: SmartRefreshLayout get() = requireView().findViewById(R.id.refview)
val Fragment.recview: RecyclerView get() = requireView().findViewById(R.id.recview)
