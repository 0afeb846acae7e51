// Stand-in for com.bigtree.wslib's ui.BaseActivity (not served): written from this app's callers.
package com.bigtree.wslib.ui

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.bigtree.wslib.bindOnClick
import com.bigtree.wslib.injectRouterArgs
import com.blankj.utilcode.util.BarUtils

/**
 * An AppCompatActivity whose content is the ViewBinding VB, made by VB's static
 * inflate(LayoutInflater). onCreate fills the @RouterArg fields from the extras, calls initObj()
 * (before the content is set), sets the content, wires clickIds() to the @OnClick method, then
 * calls initView(), initData() and loadData().
 */
abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity() {

    lateinit var viewBind: VB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        injectRouterArgs(this, intent?.extras)
        initObj()
        viewBind = createViewBind(layoutInflater)
        setContentView(viewBind.root)
        BarUtils.setStatusBarLightMode(this, statusBarLightMode())
        bindOnClick(this, clickIds()) { findViewById(it) }
        initView()
        initData()
        loadData()
    }

    /** Makes the binding; by default through the static inflate(LayoutInflater) of VB. */
    @Suppress("UNCHECKED_CAST")
    protected open fun createViewBind(inflater: LayoutInflater): VB {
        val type = bindingClass(javaClass, BaseActivity::class.java)
            ?: error("${javaClass.name}: no ViewBinding type argument")
        return type.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater) as VB
    }

    /** Runs before the content view is set (e.g. for requestWindowFeature). */
    open fun initObj() {}

    open fun initView() {}

    open fun initData() {}

    open fun loadData() {}

    /** Ids of the views whose clicks go to the @OnClick method. */
    open fun clickIds(): IntArray? = null

    /** True for dark status bar icons. */
    open fun statusBarLightMode(): Boolean = true
}

/** The ViewBinding class given as type argument to base somewhere above cls. */
internal fun bindingClass(cls: Class<*>, base: Class<*>): Class<*>? {
    var c: Class<*>? = cls
    while (c != null && c != base) {
        val sup = c.genericSuperclass
        if (sup is java.lang.reflect.ParameterizedType) {
            val arg = sup.actualTypeArguments.firstOrNull { it is Class<*> && ViewBinding::class.java.isAssignableFrom(it) }
            if (arg != null && arg != ViewBinding::class.java) return arg as Class<*>
        }
        c = c.superclass
    }
    return null
}
