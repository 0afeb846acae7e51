/*
 * The personal centre screen. On setup it shows the combined size of the internal and external
 * cache directories and the app version. Clicks on the listed rows are routed to onClick: clearing
 * the cache and reporting the space freed, a simulated update check, web pages for the user and
 * privacy terms, and the about and feedback screens in MineAct.
 */
package com.galnevel.camera.ui.frag

import android.content.Intent
import android.view.View
import com.bigtree.wslib.OnClick
import com.bigtree.wslib.Router
import com.bigtree.wslib.toast
import com.bigtree.wslib.ui.BaseFragment
import com.bigtree.wslib.ui.popup.Alert
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.FileUtils
import com.galnevel.camera.R
import com.galnevel.camera.databinding.FragMineBinding
import com.galnevel.camera.ui.MineAct
import com.galnevel.camera.ui.activity.WebActivity
import com.galnevel.camera.utils.SystemUtils
import com.zszmsdk.commonView.ZszmLoadingDialog
import java.util.Timer
import java.util.TimerTask

@Router(event = "个人中心", path = "")
class MineFrag : BaseFragment<FragMineBinding>() {
    override fun initView() {
        super.initView()
        // The size shown is the sum of both cache directories, formatted by ConvertUtils into
        // units such as KB or MB.
        getViewBind().cache.subTitle(
            ConvertUtils.byte2FitMemorySize(
                FileUtils.getLength(mContext.cacheDir) + FileUtils.getLength(
                    mContext.externalCacheDir
                )
            )
        )
        getViewBind().update.subTitle("V" + AppUtils.getAppVersionName())
    }

    /**
     * Receives clicks for the ids returned by clickIds. Those ids match the branches of the when
     * below.
     */
    @OnClick
    private fun onClick(v: View) {
        when (v.id) {
            R.id.cache -> {
                // Sizes are measured before and after deletion, and their difference is the amount
                // freed. For example, 12 MB before and 2 MB left undeletable reports 10 MB.
                val sizeBefore =
                    FileUtils.getLength(mContext.cacheDir) + FileUtils.getLength(mContext.externalCacheDir)
                FileUtils.delete(mContext.cacheDir)
                FileUtils.delete(mContext.externalCacheDir)
                val sizeAfter =
                    FileUtils.getLength(mContext.cacheDir) + FileUtils.getLength(mContext.externalCacheDir)
                // A one-button notice: the binder hides the cancel button and the title, and the
                // confirm action does nothing.
                Alert.show(
                    mContext,
                    null,
                    "已清理${ConvertUtils.byte2FitMemorySize(sizeBefore - sizeAfter)}",
                    null,
                    { p, vb ->
                        vb.cancel.visibility = View.GONE
                        vb.title.visibility = View.GONE
                    },
                    { v -> })
                // The subtitle is measured again so it shows whatever could not be deleted.
                getViewBind().cache.subTitle(
                    ConvertUtils.byte2FitMemorySize(
                        FileUtils.getLength(mContext.cacheDir) + FileUtils.getLength(
                            mContext.externalCacheDir
                        )
                    )
                )
            }

            R.id.update -> {
                // No version is fetched: the dialog spins for 2000 ms, then always reports the app
                // as up to date.
                val loadingDialog = ZszmLoadingDialog(requireActivity())
                loadingDialog.show()
                val timer = Timer()
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        // One run only, so the timer's thread ends with it.
                        timer.cancel()
                        // TimerTask runs on the timer's own thread, so the dialog and toast are
                        // sent to the main thread.
                        SystemUtils.runOnMainThread(Runnable {
                            loadingDialog.dismiss()
                            toast("当前为最新版本~")
                        })
                    }
                }, 2000)
            }

            R.id.user -> {
                // WebActivity reads the TitleWeb extra to choose its page, here customerService
                // and privacyService in the next branch.
                startActivity(
                    Intent(requireActivity(), WebActivity::class.java).putExtra(
                        "TitleWeb",
                        "customerService"
                    )
                )
            }

            R.id.privacy -> {
                startActivity(
                    Intent(requireActivity(), WebActivity::class.java).putExtra(
                        "TitleWeb",
                        "privacyService"
                    )
                )
            }

            R.id.about -> {
                // Opens the MineAct screen whose constant is ABOUT, and the next branch opens
                // OPINION the same way.
                MineAct.start(MineAct.ABOUT)
            }

            R.id.opinion -> {
                MineAct.start(MineAct.OPINION)
            }
        }
    }

    /**
     * Must hold every id the when above handles, or that row gets no click.
     */
    override fun clickIds(): IntArray {
        return intArrayOf(R.id.opinion, R.id.about, R.id.cache, R.id.update, R.id.user, R.id.privacy)
    }

}
