/*
 * Shows a two-button message dialog built through the nested Builder, which gathers labels,
 * colours, backgrounds and click actions and passes them all to the private constructor in show.
 * initViews copies those values onto the InfoBinding views, initData wires the clicks, and each
 * button click dismisses the dialog before running its action. onCreateDialog and onStart set up
 * the window flags and the status and navigation bar styling, and onDismiss puts the activity's
 * bar style back. The fullScreen flag decides whether the styling targets the activity or the
 * dialog's own window.
 */
package app.ui2

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import app.base.BaseViewModel
import app.extension.dpToPx
import app.extension.setMargins
import app.extension.setMarginTop
import app.extension.setSingleClickListener
import app.extension.setVisibleOrGone
import app.ui.binding.InfoBinding
import app.ui.ResUtil
import com.bh.base.base.BaseVMDialog
import com.bh.gpcs.CoreApplication
import com.bh.gpcs.R
import com.gyf.immersionbar.ImmersionBar

typealias OnClickAction = () -> Unit

/**
 * These parameter defaults only take effect through the no-argument constructor, because
 * Builder.show passes every value explicitly.
 */
class CommonDialog private constructor(
    private val title: String?,
    private val message: String,
    private val primaryText: String,
    private val primaryBackground: Int = R.drawable.X,
    private val primaryTextColor: Int = R.color.x,
    private val secondaryText: String,
    private val secondaryBackground: Int = R.drawable.I,
    private val secondaryTextColor: Int = R.color.button_text_secondary,
    private var singleButton: Boolean = false,
    private var fullScreen:Boolean = true,
    private val secondAction: OnClickAction,
    private val firstAction: OnClickAction?) : BaseVMDialog<InfoBinding, BaseViewModel>(InfoBinding::inflate, BaseViewModel::class.java)
    {

    // For the framework, which re-creates a showing dialog through a no-argument constructor;
    // BaseVMDialog closes such a one.
    constructor() : this(null, "", "", secondaryText = "", secondAction = {}, firstAction = null)



    override fun initViews() {

        binding?.textFour?.text = title

        // A blank or null title gets the larger 24dp gap above the footer layout; any other title
        // gets 12dp.
        if(title.isNullOrBlank()){
            binding?.footerLayout?.setMarginTop(CoreApplication.getContext().dpToPx(24f))
        }else{
            binding?.footerLayout?.setMarginTop(CoreApplication.getContext().dpToPx(12f))
        }

        // In single-button mode the primary button (textOne) is hidden and the secondary button's
        // margins are set to zero, so it takes the freed space.
        if(singleButton){
            binding?.textOne?.setVisibleOrGone(false)
            binding?.textThree?.setMargins(0)
        }

        // The footer layout is shown only when the message has non-blank text, so the Builder's
        // null default, which becomes an empty string, hides it.
        binding?.footerLayout?.setVisibleOrGone(message.isNotBlank())
        binding?.textTwo?.text = message
        binding?.textOne?.apply {

            setBackgroundResource(primaryBackground)
            setTextColor(
                ResUtil.getColor(context, primaryTextColor)
            )
            text = primaryText

        }

        binding?.textThree?.apply {

            setBackgroundResource(secondaryBackground)
            setTextColor(ResUtil.getColor(context, secondaryTextColor))
            text = secondaryText

        }
    }

    override fun initData() {
        super.initData()
        // Tapping anywhere on the root view closes the dialog without running either action.
        binding?.root?.setSingleClickListener { dismissAllowingStateLoss() }
        // The dialog is dismissed first and the action runs afterwards; firstAction may be null,
        // in which case this button only closes the dialog.
        binding?.textOne?.setSingleClickListener{
            dismissAllowingStateLoss()
            firstAction?.invoke()
        }
        binding?.textThree?.setSingleClickListener {
            dismissAllowingStateLoss()
            secondAction.invoke()
        }

    }

    /**
     * requestFeature has to be called before the window's content is set, so it runs here on the
     * dialog just returned by super.onCreateDialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        if (fullScreen) {
            // Lets the dialog window extend beyond the screen decorations, without a title bar
            dialog.window?.run {
                setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                )
                requestFeature(Window.FEATURE_NO_TITLE)
            }
        }
        return dialog
    }

    /**
     * The activity's bar styling is applied again before the base dismissal runs, so the activity
     * keeps a transparent bar, dark status icons and a white navigation bar after the dialog
     * closes.
     */
    override fun onDismiss(dialog: DialogInterface) {
        activity?.run {
            ImmersionBar.with(this)
                .transparentBar()
                .statusBarDarkFont(true)
                .navigationBarColorInt(Color.WHITE)
                .navigationBarDarkIcon(true)
                .init()
        }

        super.onDismiss(dialog)
    }

    /**
     * In full-screen mode the styling targets the activity; otherwise it targets the dialog's own
     * window, which may be null, hence the let.
     */
    override fun onStart() {
        super.onStart()
        activity?.run {
            if (fullScreen) {
                ImmersionBar.with(this)
                    .transparentBar()
                    .statusBarDarkFont(true)
                    .navigationBarColorInt(Color.WHITE)
                    .navigationBarDarkIcon(true)
                    .init()

            } else {
                dialog?.let {
                    ImmersionBar.with(this, it)
                        .transparentBar()
                        .statusBarDarkFont(true)
                        .navigationBarColorInt(Color.WHITE)
                        .navigationBarDarkIcon(true)
                        .init()
                }
            }
        }
    }





    override fun consumesBackKey(): Boolean = false

    override fun isCancelableOnTouchOutside(): Boolean = true

    /**
     * Collects settings with defaults and builds a fresh CommonDialog on each show call; the title
     * is fixed when the Builder is created, and every setter returns the same Builder for
     * chaining.
     */
    class Builder(private val title: String){


        /**
         * Default label for the primary button (textOne), whose click runs firstAction.
         */
        private var primaryText: String = "取消"
        /**
         * Default label for the secondary button (textThree), whose click runs secondAction.
         */
        private var secondaryText: String = "确定"
        private var message: String? = null
        private var secondAction: OnClickAction = {}
        private var firstAction: OnClickAction? = null
        private var primaryBackground: Int = R.drawable.Q
        private var primaryTextColor: Int = R.color.g
        private var secondaryBackground: Int = R.drawable.d
        private var secondaryTextColor: Int = R.color.button_text_secondary
        private var singleButton: Boolean = false
        private var fullScreen: Boolean = true

        /**
         * Builds the dialog from the current settings and hands it to showDialog with the given
         * manager and tag. The default tag is the current time in milliseconds as text, so calls
         * made in different milliseconds get different tags.
         */
        fun show(manager:Any, tag: String? = System.currentTimeMillis().toString()): CommonDialog {
            val dialog = CommonDialog(title,
                message ?: "",
                primaryText,
                primaryBackground,
                primaryTextColor,
                secondaryText,
                secondaryBackground,
                secondaryTextColor,
                singleButton,
                fullScreen,
                secondAction,
                firstAction)
            dialog.showDialog(manager,tag)
            return dialog
        }

        fun setPrimaryBackground(primaryBackground: Int): Builder {
            this.primaryBackground = primaryBackground
            return this
        }

        fun setSecondaryBackground(secondaryBackground: Int): Builder {
            this.secondaryBackground = secondaryBackground
            return this
        }

        fun setPrimaryText(text: String) : Builder {
            this.primaryText = text
            return this
        }

        fun setPrimaryTextColor(primaryTextColor: Int): Builder {
            this.primaryTextColor = primaryTextColor
            return this
        }

        fun setSecondaryText(text :String): Builder {
            this.secondaryText = text
            return this
        }

        fun setSecondaryTextColor(secondaryTextColor: Int) : Builder{
            this.secondaryTextColor = secondaryTextColor
            return this
        }

        fun setMessage( message:String?) : Builder{
            this.message = message
            return this
        }

        fun setSingleButton(singleButton : Boolean) : Builder{
            this.singleButton = singleButton
            return this
        }

        fun setFullScreen(fullScreen: Boolean) : Builder{
            this.fullScreen = fullScreen
            return this
        }

        fun setFirstAction(block: OnClickAction) : Builder {
            this.firstAction = block
            return this
        }
        fun setSecondAction(block: OnClickAction) : Builder {
            this.secondAction = block
            return this
        }

    }

}
