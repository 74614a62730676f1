/*
 * Adds one view to a FrameLayout obtained from the activity and ties its removal to the activity's
 * lifecycle. attach registers the observer and gets the container. attachView then adds the view
 * once. show, hide and detachView act on it through a weak reference. onDestroy, or release,
 * removes the view and drops both references.
 */
package com.yj.common.utils.attacher

import android.animation.LayoutTransition
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.jr.frame.common.extensions.activity.DefaultListener
import com.jr.frame.common.extensions.activity.obtainView
import java.lang.ref.WeakReference

class FrameLayoutAttacher private constructor(activity: FragmentActivity) : DefaultLifecycleObserver {
    
    /**
     * Nulled in onDestroy, which makes release do nothing once the lifecycle has ended or release
     * has already run.
     */
    private var activity: FragmentActivity? = activity
    
    /**
     * Held weakly, so once the view is collected, show, hide and setClickListener do nothing and
     * getView returns null.
     */
    private var viewRef: WeakReference<View>? = null
    
    /**
     * Set by attachView and never cleared, so later attachView calls on this instance add nothing,
     * even after detachView.
     */
    private var attached: Boolean = false
    
    private var visible: Boolean = false
    
    private var container: FrameLayout? = null
    
    init {
        activity?.lifecycle?.addObserver(this)
        container = activity.obtainView<FrameLayout>(FrameLayout::class.java, DefaultListener)
        // Animates additions, removals and visibility changes of the container's children.
        container?.layoutTransition = LayoutTransition()
    }
    
    override fun onDestroy(owner: LifecycleOwner) {
        container?.removeView(viewRef?.get())
        viewRef = null
        activity = null
    }
    
    companion object {
        /**
         *@Description: 创建FrameLayoutAttacher
         */
        @JvmStatic
        fun attach(activity: FragmentActivity): FrameLayoutAttacher {
            return FrameLayoutAttacher(activity)
        }
    }
    
    fun release() {
        activity?.let {
            onDestroy(it)
        }
    }
    
    /**
     *@Description: 设置点击监听
     */
    fun setClickListener(listener: (View) -> Unit) {
        viewRef?.get()?.setOnClickListener(listener)
    }
    
    /**
     *@Description: 开始注入指定的view
     */
    fun attachView(
            view: View,
            params: ViewGroup.LayoutParams? = null,
            function: ((View, FrameLayoutAttacher) -> Unit)? = null
    ): FrameLayoutAttacher {
        if (attached) return this
        // Params already on the view always win. The argument is used only when the view has none.
        // With neither, wrap-content params are created.
        if (params == null && view.layoutParams == null) {
            view.layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )
        } else if (view.layoutParams == null) {
            view.layoutParams = params
        }
        container?.addView(view)
        // The callback runs before viewRef is set, so on the passed attacher getView returns null
        // and show and hide do nothing.
        function?.let {
            it(view, this)
        }
        attached = true
        viewRef = WeakReference(view)
        return this
    }
    
    /**
     *@Description: 移除指定view
     */
    fun detachView() {
        if (viewRef == null || container == null) return
        
        // Removes only the view; viewRef and attached stay set, so show and hide still change its
        // visibility.
        container?.removeView(viewRef?.get())
    }
    
    /**
     *@Description: 显示view
     */
    fun show() {
        if (viewRef == null) return
        visible = true
        viewRef?.get()?.visibility = View.VISIBLE
    }
    
    /**
     *@Description: 隐藏view
     */
    fun hide() {
        if (viewRef == null) return
        visible = false
        viewRef?.get()?.visibility = View.GONE
    }
    
    /**
     *@Description: 获取View
     */
    fun getView(): View? {
        return viewRef?.get()
    }
    
}
