/* The view accessors that Kotlin Android Extensions generated for layout fragment_classify. */
package kotlinx.android.synthetic.main.fragment_classify

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.jr.module_home.R

val Fragment.rvTitle: RecyclerView get() = requireView().findViewById(R.id.rvTitle)
val Fragment.rvContent: RecyclerView get() = requireView().findViewById(R.id.rvContent)
