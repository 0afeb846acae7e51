// Stand-in for com.bigtree.wslib's ui.BaseFragment (not served): written from this app's callers.
package com.bigtree.wslib.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.bigtree.wslib.bindOnClick
import com.bigtree.wslib.injectRouterArgs

/**
 * A Fragment whose view is the ViewBinding VB, made by VB's static inflate(LayoutInflater,
 * ViewGroup, boolean). The @RouterArg fields are filled from the arguments in onCreate; once the
 * view exists, clickIds() are wired to the @OnClick method, then initView(), initData(), loadData().
 */
abstract class BaseFragment<VB : ViewBinding> : Fragment() {

    protected lateinit var mContext: Context

    private var binding: VB? = null

    /** The binding; set from onCreateView on. */
    val viewBind: VB
        @JvmName("viewBindValue") get() = binding ?: error("${javaClass.name}: no view yet")

    fun getViewBind(): VB = viewBind

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        injectRouterArgs(this, arguments)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val type = bindingClass(javaClass, BaseFragment::class.java)
            ?: error("${javaClass.name}: no ViewBinding type argument")
        val vb = type.getMethod(
            "inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType
        ).invoke(null, inflater, container, false) as VB
        binding = vb
        return vb.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindOnClick(this, clickIds()) { view.findViewById(it) }
        initView()
        initData()
        loadData()
    }

    open fun initView() {}

    open fun initData() {}

    open fun loadData() {}

    /** Ids of the views whose clicks go to the @OnClick method. */
    open fun clickIds(): IntArray? = null
}
