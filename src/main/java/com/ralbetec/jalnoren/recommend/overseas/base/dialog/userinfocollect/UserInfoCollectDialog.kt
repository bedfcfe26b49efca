/*
 * Runs a two-step full-screen questionnaire dialog: step one picks a child's gender and age, step
 * two picks one or more interests, and submitting saves a "submitted" flag and reports the
 * answers. Grid taps flip the `isSelected` flags on the shared bean lists and update the
 * `selectedGender`, `selectedAge` and `selectedInterests` fields. Those fields switch the "next"
 * and "submit" buttons between selected and unselected, and the buttons act only while selected.
 * Every analytics event, close and submit goes through `defaultAnalyseInterface`, which uses
 * `stepCount` to tell which step was open. The `onCreate` steps must run in order: window setup,
 * content view, data, adapters, click listeners, then show and dismiss listeners.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.userinfocollect

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.base.util.SpUtil
import com.ralbetec.android.util.BarUtils
import com.ralbetec.android.util.ToastUtil
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.DialogUserInfoBinding
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.userinfocollect.adapter.BabyAgeAdapter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.userinfocollect.adapter.InterestsAdapter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.userinfocollect.bean.BabyAgeDetailBean
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.userinfocollect.bean.InterestsDetailBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.itemdecoration.PageItemDecoration
import com.ralbetec.jalnoren.recommend.overseas.base.tips.Mp3Player

/**
 * Holds the answers in plain fields, so one instance handles one pass through the questionnaire;
 * the lists are only appended to in `initData`.
 */
class UserInfoCollectDialog protected constructor(context: Context) : Dialog(context) {
    private lateinit var title: String
    private val interestsList: MutableList<InterestsDetailBean> = ArrayList()
    /**
     * -1 means no gender picked yet; 0 is girl and 1 is boy, matching the taps and
     * `getGenderText`.
     */
    private var selectedGender = -1
    /**
     * -1 means no age picked; otherwise this is the position in `babyAgeList` (0..9), not the age
     * itself, so position 0 is the one-year-old tile.
     */
    private var selectedAge = -1
    /**
     * Holds interest string resource ids in the order they were tapped, and that order is kept in
     * the submitted text.
     */
    private val selectedInterests: MutableList<Int> = ArrayList()
    private val babyAgeList: MutableList<BabyAgeDetailBean> = ArrayList()
    private lateinit var binding: DialogUserInfoBinding
    /**
     * Handles actions and analytics. Action 1 (next) only reports, action 2 submits, action 3
     * closes; any other number does nothing apart from clearing the showing flag.
     */
    private val defaultAnalyseInterface = object : UserInfoAnalyseInterface {
        // 1: next step, 2: submit, 3: close
        override fun onAction(action: Int) {
            when (action) {
                1 -> reportNext(selectedAge, selectedGender)
                2 -> submitInfo()
                3 -> {
                    // stepCount is 0 until the show listener runs, so a close before that reports
                    // no step event but still cancels and dismisses.
                    if (stepCount == 1) {
                        EventsReporter.reportUserInfoCollect("关闭第一个弹窗")
                    } else if (stepCount == 2) {
                        EventsReporter.reportUserInfoCollect("关闭第二个弹窗")
                    }
                    callback.onCancel()
                    dismiss()
                }
                else -> {
                }
            }
            // "Next" keeps the dialog on screen, so only submit, close and unknown actions clear
            // the shared showing flag.
            if (action != 1) isDialogShowing = false
        }

        // Reads the `selectedAge` field instead of the `age` argument. The callers pass the same
        // value, so the result does not change.
        override fun reportNext(age: Int, genderIndex: Int) {
            EventsReporter.reportUserInfoCollect(
                "点击下一步",
                getAgeText(selectedAge),
                getGenderText(genderIndex)
            )
        }

        // Records the current step so a later close can report which step was dismissed; steps
        // other than 1 and 2 are ignored.
        override fun onStepShown(step: Int) {
            if (step == 1) {
                stepCount = 1
                EventsReporter.reportUserInfoCollect("第一个弹窗出现")
            } else if (step == 2) {
                stepCount = 2
                EventsReporter.reportUserInfoCollect("第二个弹窗出现")
            }
        }

        // Joins interest labels with "/" and leaves no slash after the last one. For three picks
        // A, B, C (size 3), indexes 0 and 1 are not greater than 1 and get a slash, and index 2
        // does not, giving "A/B/C". An empty list gives "".
        override fun submit() {
            val interestsSBuilder = StringBuilder()
            for ((index, value) in selectedInterests.withIndex()) {
                if (index > selectedInterests.size - 2) {
                    interestsSBuilder.append(getInterestName(value))
                } else {
                    interestsSBuilder.append(getInterestName(value) + "/")
                }
            }
            // Persists the submitted flag before reporting, then shows the success toast and calls
            // both callback methods before closing.
            setUserInfoSubmitted(true)
            EventsReporter.reportUserInfoCollect(
                "提交",
                getAgeText(selectedAge),
                getGenderText(selectedGender),
                interestsSBuilder.toString()
            )
            showToast(5)
            callback.onCancel()
            callback.onDismiss()
            dismiss()
        }
    }
    private lateinit var callback: UserInfoDlgInterface
    /**
     * While false, a touch outside the content neither cancels the dialog nor fires the close
     * action in `onTouchEvent`.
     */
    private var cancelOnTouchOutside = false
    /**
     * When true, the show handler hides the status bar shortly after the dialog appears.
     */
    private var hideStatusBarOnShow = false
    private var interestsAdapter: InterestsAdapter? = null
    private var babyAgeAdapter: BabyAgeAdapter? = null
    /**
     * 0 before the first show, then 1 or 2, set by `onStepShown`.
     */
    private var stepCount = 0

    companion object {
        /**
         * Process-wide flag shared by all instances. It is set in `onCreate` and cleared on
         * dismiss, submit and close.
         */
        var isDialogShowing = false

        /**
         * Stores the flag through `SpUtil`'s shared instance under a fixed key, so the value
         * outlives this dialog.
         */
        fun setUserInfoSubmitted(submitted: Boolean) {
            SpUtil.getInstance().put("sp_key_user_info_collection_submitted", submitted)
        }
    }

    /**
     * Maps an interest string resource id to a fixed analytics label; any other id gives an empty
     * label, which leaves an empty segment in the joined text.
     */
    fun getInterestName(interestNameRes: Int): String {
        return when (interestNameRes) {
            R.string.icon_name_animal -> "动物"
            R.string.icon_name_car -> "汽车"
            R.string.icon_name_profession -> "职业"
            R.string.icon_name_adventure -> "冒险"
            R.string.icon_name_farm -> "农场"
            R.string.icon_name_princess -> "公主"
            R.string.icon_name_fireman -> "消防员"
            R.string.icon_name_math -> "数字"
            R.string.icon_name_operation -> "存钱罐"
            R.string.icon_name_food -> "美食"
            R.string.icon_name_design -> "设计"
            else -> ""
        }
    }

    /**
     * Turns a grid position into an age label shifted by one: position 0 gives the one-year label
     * and position 9 the "10+" label. -1 or any other value gives "".
     */
    fun getAgeText(age: Int): String {
        return when (age) {
            0 -> "1岁"
            1 -> "2岁"
            2 -> "3岁"
            3 -> "4岁"
            4 -> "5岁"
            5 -> "6岁"
            6 -> "7岁"
            7 -> "8岁"
            8 -> "9岁"
            9 -> "10+岁"
            else -> ""
        }
    }

    /**
     * Uses the same 0/1 coding as `selectedGender`; -1 (nothing picked) gives "".
     */
    fun getGenderText(genderIndex: Int): String {
        return when (genderIndex) {
            0 -> "女孩"
            1 -> "男孩"
            else -> ""
        }
    }

    /**
     * Reports "next" before switching panels, so the event carries the step-one answers; then it
     * marks step 2 as shown for close reporting.
     */
    private fun showStepTwo() {
        defaultAnalyseInterface.onAction(1)
        binding.llStep1.visibility = View.GONE
        binding.llStep2.visibility = View.VISIBLE
        defaultAnalyseInterface.onStepShown(2)
    }

    /**
     * Type 4 uses the long duration and the others the short one. Types outside 1..5 leave the
     * text empty, so no toast is shown.
     */
    private fun showToast(type: Int) {
        var toastString = ""
        when (type) {
            1 -> {
                toastString = context.getString(R.string.dialog_user_info_not_select_baby_age)
            }
            2 -> {
                toastString = context.getString(R.string.dialog_user_info_not_select_baby_gender)
            }
            3 -> {
                toastString = context.getString(R.string.dialog_user_info_select_at_least_1_item)
            }
            4 -> {
                toastString = context.getString(R.string.dialog_user_info_help_us_learn_more)
            }
            5 -> {
                toastString = context.getString(R.string.dialog_submit_success)
            }
        }
        val duration = if (type == 4) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
        if (!TextUtils.isEmpty(toastString)) {
            // Shows the toast through the module's context rather than the dialog's.
            ToastUtil.showToast(BBModuleManager.getContext(), toastString, duration)
        }
    }

    private fun submitInfo() {
        defaultAnalyseInterface.submit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the dialog is being restored with saved state, it closes itself and skips all
        // setup. The show listener makes sure it also closes if it still gets shown.
        if (savedInstanceState != null) {
            setOnShowListener { dismiss() }
            dismiss()
            return
        }
        isDialogShowing = true
        val window = window
        if (window != null) {
            val lp = window.attributes
            // Full-screen window with a match-parent size, so the layout covers the whole display.
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT
            // Landscape only: clears the decor padding and background and hides the navigation
            // bar.
            if (Configuration.ORIENTATION_LANDSCAPE == window.context.resources.configuration.orientation) {
                val view: View = window.decorView
                view.setPadding(0, 0, 0, 0)
                view.setBackgroundColor(Color.TRANSPARENT)
                if (Build.VERSION.SDK_INT >= 28) {
                    val uiFlags = //隐藏导航栏，流着显示
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    view.systemUiVisibility = uiFlags
                    // Reapplies the hide flags whenever system UI visibility changes, so a
                    // navigation bar brought back by the user is hidden again.
                    view.setOnSystemUiVisibilityChangeListener { visibility ->
                        view.systemUiVisibility =
                            uiFlags or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                                    View.SYSTEM_UI_FLAG_FULLSCREEN
                    }
                } else {
                    view.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    view.setOnSystemUiVisibilityChangeListener { visibility ->
                        view.systemUiVisibility =
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    }
                }
            }
            if (Build.VERSION.SDK_INT >= 28) { //创建在刘海区显示内容
                window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
                // Lets content extend into the short-edge display cutout on API 28 and above.
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            // The edited attributes only take effect once they are assigned back to the window.
            window.attributes = lp
        }
        setContentView(binding.root)
        setCanceledOnTouchOutside(cancelOnTouchOutside)
        setCancelable(true)
        // Data must be filled before `initView`, because the adapters receive these same lists.
        initData()
        initView()
        initViewListener()
        // Clears any earlier show listener and replaces it, so the restore-time dismiss listener
        // does not run on a normal show.
        initDialogListeners()
        showToast(4)
    }

    private fun initData() {
        initInterestsData()
        initBabyAgeData()
    }

    private fun initDialogListeners() {
        setOnShowListener(null)
        setOnShowListener { dialog -> handleShow(dialog) }
        setOnDismissListener { dialog -> handleDismiss(dialog) }
    }

    /**
     * Also stops any audio tip started by the gender pick.
     */
    private fun handleDismiss(dialog: DialogInterface) {
        isDialogShowing = false
        Mp3Player.stop()
    }

    private fun handleShow(dialog: DialogInterface) {
        // Waits 200 ms, and only while the root is attached, before hiding the status bar, so the
        // window is in place when the change is made.
        if (hideStatusBarOnShow && binding.root.isAttachedToWindow) {
            binding.root.postDelayed({
                val window = window
                window?.let { BarUtils.setStatusBarVisibility(it, false) }
            }, 200L)
        }
        defaultAnalyseInterface.onStepShown(1)
        callback.onShow()
    }

    /**
     * Five columns for the ten ages give two rows, and two columns for the eight interests give
     * four rows. The adapters hold the same bean objects that the click handlers change.
     */
    private fun initView() {
        binding.dialogTitle.setText(title)
        babyAgeAdapter = BabyAgeAdapter { _, position, data -> onBabyAgeClicked(data, position) }
        binding.recyclerviewBabyAge.apply {
            layoutManager = GridLayoutManager(context, 5)
            adapter = babyAgeAdapter
            addItemDecoration(PageItemDecoration(0f, 6f, 4f, 4f))
        }
        babyAgeAdapter?.setData(babyAgeList)
        interestsAdapter = InterestsAdapter("首页-设置页") { _, position, data -> onInterestClicked(data, position) }
        binding.recyclerviewInterest.apply {
            layoutManager = GridLayoutManager(context, 2)
            adapter = interestsAdapter
            addItemDecoration(PageItemDecoration(0f, 6f, 4f, 4f))
        }
        interestsAdapter?.setData(interestsList)
    }

    private fun initViewListener() {
        if (binding == null) {
            return
        }
        // Gender taps only set the field and refresh the views; switching between girl and boy is
        // allowed at any time.
        binding.girlImge.setGlobalDebouncedClick {
            selectedGender = 0
            updateGenderView()
            updateNextButton()
        }
        binding.boyImge.setGlobalDebouncedClick {
            selectedGender = 1
            updateGenderView()
            updateNextButton()
        }
        binding.ivClose.setGlobalDebouncedClick {
            defaultAnalyseInterface.onAction(3)
        }
        // The selected state works as the enabled flag: it is set only when at least one interest
        // is picked, and otherwise the user is told to pick one.
        binding.llSubmit.setGlobalDebouncedClick {
            if (binding.llSubmit.isSelected) {
                defaultAnalyseInterface.onAction(2)
            } else {
                showToast(3)
            }
        }
        // When not ready, the message asks about gender first and about age only once a gender is
        // chosen.
        binding.llNextStep.setGlobalDebouncedClick {
            if (binding.llNextStep.isSelected) {
                showStepTwo()
            } else {
                if (selectedGender == -1) {
                    showToast(2)
                } else {
                    showToast(1)
                }
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back closes through the normal dialog path and then runs the close action, which reports
        // the step and calls `onCancel`.
        super.onBackPressed()
        defaultAnalyseInterface.onAction(3)
    }

    /**
     * Dialog receives touches that no view consumed, which includes touches outside the window
     * bounds.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (cancelOnTouchOutside && isTouchOutside(context, event)) {
            defaultAnalyseInterface.onAction(3)
        }
        return super.onTouchEvent(event)
    }

    /**
     * The decor bounds are widened by the window touch slop. With a slop of 8 and a width of 1080,
     * x = 1085 still counts as inside, while x = 1089 or x = -9 counts as outside.
     */
    private fun isTouchOutside(context: Context, event: MotionEvent): Boolean {
        val x = event.x.toInt()
        val y = event.y.toInt()
        val slop = ViewConfiguration.get(context).scaledWindowTouchSlop
        val decor = window!!.decorView
        return x < -slop || y < -slop || x > decor.width + slop || y > decor.height + slop
    }

    /**
     * Single choice with deselect. With age 2 selected, tapping 5 selects 5, unselects 2 and sets
     * selectedAge to 5; tapping 5 again unselects it and sets selectedAge to -1.
     */
    private fun onBabyAgeClicked(result: BabyAgeDetailBean, position: Int) {
        babyAgeList[position].isSelected = !result.isSelected
        babyAgeAdapter?.notifyItemChanged(position)
        if (selectedAge != position) {
            if (selectedAge > -1) {
                babyAgeList[selectedAge].isSelected = false
                babyAgeAdapter?.notifyItemChanged(selectedAge)
            }
            selectedAge = position
        } else {
            selectedAge = -1
        }
        updateNextButton()
    }

    /**
     * Multi choice: each tap flips the bean and adds the id to, or removes it from,
     * `selectedInterests`, keeping the list in step with the selected tiles.
     */
    private fun onInterestClicked(result: InterestsDetailBean, position: Int) {
        val detailBean = interestsList[position]
        if (detailBean.isSelected) {
            // Removes by value (the resource id), not by index.
            if (selectedInterests.contains(detailBean.interestName)) {
                selectedInterests.remove(detailBean.interestName)
            }
            detailBean.isSelected = false
        } else {
            detailBean.isSelected = true
            selectedInterests.add(detailBean.interestName)
        }
        interestsAdapter?.notifyItemChanged(position)
        updateSubmitButton()
    }

    /**
     * The order of these entries sets the grid positions that `onInterestClicked` indexes into.
     */
    private fun initInterestsData() {
        interestsList.add(
            InterestsDetailBean(
                R.string.icon_name_animal,
                R.drawable.icon_animal
            )
        )
        interestsList.add(
            InterestsDetailBean(
                R.string.icon_name_car,
                R.drawable.icon_car
            )
        )
        interestsList.add(
            InterestsDetailBean(
                R.string.icon_name_princess,
                R.drawable.icon_princess
            )
        )
        interestsList.add(
            InterestsDetailBean(
                R.string.icon_name_design,
                R.drawable.icon_design
            )
        )
        interestsList.add(
            InterestsDetailBean(
                R.string.icon_name_food,
                R.drawable.icon_food
            )
        )
        interestsList.add(
            InterestsDetailBean(
                R.string.icon_name_profession,
                R.drawable.icon_fireman
            )
        )
        interestsList.add(
            InterestsDetailBean(
                R.string.icon_name_farm,
                R.drawable.icon_farm
            )
        )
        interestsList.add(
            InterestsDetailBean(
                R.string.icon_name_adventure,
                R.drawable.icon_adventure
            )
        )
    }

    /**
     * Ten entries at positions 0..9; each one's first argument is its position plus one, which
     * matches the labels in `getAgeText`.
     */
    private fun initBabyAgeData() {
        babyAgeList.add(
            BabyAgeDetailBean(
                1,
                R.drawable.dialog_age_selected_btn_num_1,
                false
            )
        )
        babyAgeList.add(
            BabyAgeDetailBean(
                2,
                R.drawable.dialog_age_selected_btn_num_2,
                false
            )
        )
        babyAgeList.add(
            BabyAgeDetailBean(
                3,
                R.drawable.dialog_age_selected_btn_num_3,
                false
            )
        )
        babyAgeList.add(
            BabyAgeDetailBean(
                4,
                R.drawable.dialog_age_selected_btn_num_4,
                false
            )
        )
        babyAgeList.add(
            BabyAgeDetailBean(
                5,
                R.drawable.dialog_age_selected_btn_num_5,
                false
            )
        )
        babyAgeList.add(
            BabyAgeDetailBean(
                6,
                R.drawable.dialog_age_selected_btn_num_6,
                false
            )
        )
        babyAgeList.add(
            BabyAgeDetailBean(
                7,
                R.drawable.dialog_age_selected_btn_num_7,
                false
            )
        )
        babyAgeList.add(
            BabyAgeDetailBean(
                8,
                R.drawable.dialog_age_selected_btn_num_8,
                false
            )
        )
        babyAgeList.add(
            BabyAgeDetailBean(
                9,
                R.drawable.dialog_age_selected_btn_num_9,
                false
            )
        )
        babyAgeList.add(
            BabyAgeDetailBean(
                10,
                R.drawable.dialog_age_selected_btn_num_10,
                false
            )
        )
    }

    /**
     * "Next" is ready only when both a gender and an age are picked.
     */
    private fun updateNextButton() {
        binding.llNextStep.isSelected = selectedGender > -1 && selectedAge > -1
    }

    private fun updateSubmitButton() {
        binding.llSubmit.isSelected = selectedInterests.isNotEmpty()
    }

    /**
     * Any value other than 0 is drawn as boy.
     */
    private fun updateGenderView() {
        if (selectedGender == 0) {
            binding.girlImge.isSelected = true
            binding.boyImge.isSelected = false
            binding.ivBoySelected.visibility = View.GONE
            binding.ivGirlSelected.visibility = View.VISIBLE
        } else {
            binding.girlImge.isSelected = false
            binding.boyImge.isSelected = true
            binding.ivBoySelected.visibility = View.VISIBLE
            binding.ivGirlSelected.visibility = View.GONE
        }
        // The age section is hidden until the first gender pick. This check reveals it and plays
        // the audio tip only once, even if the gender is changed later.
        if (binding.llBabyAge.visibility != View.VISIBLE) {
            Mp3Player.play(context, R.raw.tip_dialog_userinfo_collect_years_old)
            binding.llBabyAge.visibility = View.VISIBLE
        }
    }
}
