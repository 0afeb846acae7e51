/*
 * Fragment tagged with the Router event 日历 that adds nothing to BaseFragment's view setup.
 */
package com.galnevel.camera.ui.frag

import com.bigtree.wslib.Router
import com.bigtree.wslib.ui.BaseFragment
import com.galnevel.camera.databinding.FragHomeBinding

@Router(event = "日历", path = "")
class HomeFrag : BaseFragment<FragHomeBinding>() {
    override fun initView() {
        super.initView()
    }

}
