/*
 * Each linker object keeps one FloatView per activity in a weak map, so an activity that is
 * collected drops out of it. A FloatView adds a 64 dp image to the activity's content frame, at
 * the linker's side and top margin. It recomputes its visibility on every global layout and after
 * each bind, link or setEnable. It shows only while the linker is enabled, the activity's exact
 * class equals the bound class, and any linked fragment is visible.
 */
package com.jr.view.floatView

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.jr.utils.DensityUtils
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * A floating button at one place of the screen: an image over an activity of the bound class,
 * shown while it is enabled and the linked fragment, if any, is visible; a tap runs its action.
 */
open class FloatViewLinker(private val gravity: Int, private val topDp: Int) {
    private var enabled = false
    private val views = WeakHashMap<Activity, WeakReference<FloatView>>()

    fun setEnable(enable: Boolean) {
        enabled = enable
        // Refreshes each FloatView still reachable; cleared weak references are skipped.
        views.values.forEach { it.get()?.update() }
    }

    /**
     * Returns the cached view, or else builds and caches a new one, which attaches itself to the
     * activity while it is being constructed.
     */
    fun get(activity: Activity): FloatView =
        views[activity]?.get() ?: FloatView(activity).also { views[activity] = WeakReference(it) }

    inner class FloatView(private val activity: Activity) {
        private val image = ImageView(activity).apply { setBackgroundColor(0xFFFFB74D.toInt()) }
        private var boundClass: Class<*>? = null
        private var fragment: Fragment? = null

        init {
            val size = DensityUtils.dp2px(64)
            // "gravity or TOP" keeps the linker's horizontal side, while topMargin is measured
            // from the top edge.
            val params = FrameLayout.LayoutParams(size, size, gravity or Gravity.TOP)
            params.topMargin = DensityUtils.dp2px(topDp)
            activity.findViewById<ViewGroup>(android.R.id.content).addView(image, params)
            image.viewTreeObserver.addOnGlobalLayoutListener { update() }
            update()
        }

        fun bind(activityClass: Class<*>) {
            boundClass = activityClass
            update()
        }

        fun link(fragment: Fragment) {
            this.fragment = fragment
            update()
        }

        fun setBackground(url: String) {
            Glide.with(image).load(url).into(image)
        }

        fun setButtonAction(action: () -> Unit) {
            image.setOnClickListener { action() }
        }

        internal fun update() {
            // "fragment?.isVisible != false" is true when no fragment is linked, so only a linked,
            // hidden fragment hides the button. With no bound class the comparison fails and the
            // button stays hidden.
            val shown = enabled && activity.javaClass == boundClass && fragment?.isVisible != false
            val visibility = if (shown) android.view.View.VISIBLE else android.view.View.GONE
            if (image.visibility != visibility) {
                image.visibility = visibility
            }
        }
    }
}
