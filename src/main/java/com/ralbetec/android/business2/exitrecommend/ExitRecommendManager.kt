/*
 * Decides whether to show an exit-screen recommendation dialog and which item it shows, keeping
 * show counts and caps in a named preference store. The constructor writes both caps to storage
 * first. showExitRecommend closes any dialog under the shared tag, asks selectRecommend for an
 * item, adds one to the matching counter, then has the creator build and show the dialog. The
 * type-10 default item wins while its count is under its cap and the optional gate returns true.
 * Otherwise a random list item is used, but only when the age group equals the initial one and its
 * own cap is not reached.
 */
package com.ralbetec.android.business2.exitrecommend

import androidx.fragment.app.FragmentManager
import com.ralbetec.android.base.util.SpUtil
import com.ralbetec.android.business2.exitrecommend.bean.ExitRecommendData
import com.ralbetec.android.business2.exitrecommend.dialog.AbsExitRecommendDialog
import com.ralbetec.android.business2.exitrecommend.ifs.ExitRecommendCallback
import com.ralbetec.android.business2.exitrecommend.ifs.IExitRecommendDialogCreator
import com.ralbetec.android.util.AppUtils
import kotlin.random.Random

/**
 * 退屏推荐管理器
 */
class ExitRecommendManager(
    private val recommendDataList: List<ExitRecommendData>,
    ownRecommendMaxShowTimes: Int,
    weMediaRecommendMaxShowTimes: Int,
    private val initAgeGroup: String,
    private val creator: IExitRecommendDialogCreator,
    private val isWeMediaCanShow:(() -> Boolean)?,
    private val callback: ExitRecommendCallback
) {
    companion object {
        private const val KEY_OWN_SHOW_TIMES = "exit_own_recommend_show_times"
        private const val KEY_OWN_MAX_SHOW_TIMES = "exit_own_recommend_max_show_times"
        private const val KEY_APP_SHOW_TIMES = "exit_app_recommend_show_times"
        private const val KEY_APP_MAX_SHOW_TIMES = "exit_app_recommend_max_show_times"
    }

    /**
     * The store opens on first use; init opens it at once through the cap setters.
     */
    private val spUtilLazy = lazy {
        SpUtil.getNamed("exit_cache_data")
    }

    /**
     * Caps are overwritten on every construction while counters persist, so a new cap at or below
     * the stored count blocks that kind right away.
     */
    init {
        setOwnMaxShowTimes(ownRecommendMaxShowTimes)
        setAppMaxShowTimes(weMediaRecommendMaxShowTimes)
    }

    /**
     * 随机选推荐项，优先选中的推荐类型采取轮播方式选择（优先选择没安装的，优先级按照列表中的顺序）
     */
    private fun pickRecommend(): ExitRecommendData? {
        if (recommendDataList.isEmpty())
            return null

        // Each type is equally likely whatever its group size, e.g. types [4,4,4,7] give type 7 a
        // one-in-two chance.
        val dataMap = recommendDataList.groupBy { it.type }
        val groupList = dataMap.values.toList()
        if (groupList.isEmpty())
            return null
        val selectedGroup = if (groupList.size == 1)
            groupList[0]
        else
            groupList[Random.nextInt(0, groupList.size)]

        // Type 4 scans in a circle from a random start for the first item whose title is not an
        // installed app, e.g. size 3 and start 2 check 2, 0, 1; if all are installed, the first
        // item is returned.
        if (4 == selectedGroup[0].type) {
            val startIndex = Random.nextInt(0, selectedGroup.size)
            for (i in startIndex until selectedGroup.size) {
                val appName = selectedGroup[i].title
                if (!AppUtils.isAppInstalled(appName))
                    return selectedGroup[i]
            }
            for (i in 0 until startIndex) {
                val appName = selectedGroup[i].title
                if (!AppUtils.isAppInstalled(appName))
                    return selectedGroup[i]
            }

            return selectedGroup[0]
        } else {
            val index = Random.nextInt(0, selectedGroup.size)
            return selectedGroup[index]
        }
    }

    private fun selectRecommend(ageGroup:String): ExitRecommendData? {
        // The counter is checked before the gate; with a null gate the default item is never
        // chosen.
        if (canShowWeMedia()) {
            isWeMediaCanShow?.let {
                if (it.invoke())
                    return ExitRecommendData.createDefault()
            }
        }

        // A different age group skips own items even if their cap is not reached.
        if (initAgeGroup == ageGroup && getOwnShowTimes() < getOwnMaxShowTimes())
            return pickRecommend()

        return null
    }

    private fun getSpUtil(): SpUtil {
        return spUtilLazy.value
    }

    private fun setOwnMaxShowTimes(value: Int) {
        getSpUtil().putInt(KEY_OWN_MAX_SHOW_TIMES, value)
    }

    private fun getOwnMaxShowTimes(): Int {
        return getSpUtil().getInt(KEY_OWN_MAX_SHOW_TIMES, 0)
    }

    private fun setOwnShowTimes(value: Int) {
        getSpUtil().putInt(KEY_OWN_SHOW_TIMES, value)
    }

    private fun getOwnShowTimes(): Int {
        return getSpUtil().getInt(KEY_OWN_SHOW_TIMES, 0)
    }

    private fun setAppMaxShowTimes(value: Int) {
        getSpUtil().putInt(KEY_APP_MAX_SHOW_TIMES, value)
    }

    private fun getAppMaxShowTimes(): Int {
        return getSpUtil().getInt(KEY_APP_MAX_SHOW_TIMES, 0)
    }

    private fun setAppShowTimes(value: Int) {
        getSpUtil().putInt(KEY_APP_SHOW_TIMES, value)
    }

    private fun getAppShowTimes(): Int {
        return getSpUtil().getInt(KEY_APP_SHOW_TIMES, 0)
    }

    fun canShowWeMedia(): Boolean {
        return getAppShowTimes() < getAppMaxShowTimes()
    }

    /**
     * @return true-已展示退屏推荐窗口, false-未展示退屏推荐窗口
     */
    fun showExitRecommend(fm:FragmentManager, ageGroup: String): Boolean {
        // Any dialog under the tag is closed before selection, so it is gone even when this call
        // returns false.
        val oldDialog = fm.findFragmentByTag("ExitScreenDialog") as? AbsExitRecommendDialog
        oldDialog?.dismissAllowingStateLoss()
        val selectRecommend = selectRecommend(ageGroup)
        if (selectRecommend != null) {
            // The counter rises before the dialog is created, so a null from the creator still
            // uses up one show.
            if (10 == selectRecommend.type)
                setAppShowTimes(getAppShowTimes() + 1)
            else
                setOwnShowTimes(getOwnShowTimes() + 1)
            // show returns Unit, so the elvis returns false only when createDialog returns null.
            creator.createDialog(selectRecommend, callback)?.show(fm, "ExitScreenDialog")?:return false
        } else
            return false
        return true
    }
}
