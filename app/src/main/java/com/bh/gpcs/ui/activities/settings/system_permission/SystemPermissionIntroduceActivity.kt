/*
 * Shows an explanation page for one system permission, picked by an integer type passed as a route
 * extra. The companion's navigate opens this screen through ARouter and puts the type under the
 * same key the autowired field reads. The init block builds a fixed list of six permission entries
 * with types 1 to 6, and initView looks up the entry for the requested type and copies its texts
 * into the binding's views. initView reads introduceType, so that value must already be set when
 * it runs; at the default of 0 no entry matches. A tap on the footer opens a fixed privacy policy
 * page, whichever permission is shown.
 */
package com.bh.gpcs.ui.activities.settings.system_permission

import android.view.View
import app.base.BaseVMActivity
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import app.ui.binding.ActionBarTextBinding as ActivitySystemPermissionIntroduceBinding
import com.bh.gpcs.model.SystemPermissionModel
import com.bh.gpcs.view.utils.UrlOpener
import viewmodel.SystemPermissionIntroduceViewModel

/**
 * This path must stay identical to the one built in navigate, or navigation will not reach this
 * activity.
 */
@Route(path = "/Setting/SystemPermissionIntroduceActivity")
class SystemPermissionIntroduceActivity : BaseVMActivity<ActivitySystemPermissionIntroduceBinding, SystemPermissionIntroduceViewModel>(
    ActivitySystemPermissionIntroduceBinding::inflate,
    SystemPermissionIntroduceViewModel::class.java
) {
    /**
     * Nothing to load here, because all content comes from the in-memory list built at
     * construction.
     */
    override fun initData() {
    }

    override fun initListener() {
        super.initListener()
        // The footer link is the same for every permission type.
        getBinding().footerView.setOnClickListener { openPrivacyPolicy(it) }
    }

    override fun initView() {
        super.initView()
        // Show the last entry whose type matches the requested one
        selectedModel = permissionModels.lastOrNull { it.type == introduceType }?.also { item ->
            getBinding().actionBar.setTitle(item.name)
            // The six views are filled in three title and body pairs: why the permission is
            // needed, how to change it, and how data is protected. For example, introduceType 2
            // fills them with the camera entry. If no entry matches, none of these setters run and
            // the views keep whatever the layout gives them.
            getBinding().titleView.text = item.whyNeededTitle
            getBinding().subtitleView.text = item.whyNeeded
            getBinding().detailView.text = item.howSetUpTitle
            getBinding().valueView.text = item.howSetUp
            getBinding().labelView.text = item.howGuaranteeTitle
            getBinding().unitView.text = item.howGuarantee
        }
    }

    @JvmField
    @Autowired(name = "type_system_permission_introduce")
    var introduceType = 0
    /**
     * Assigned once in the init block. Each type from 1 to 6 appears exactly once, so the
     * last-match lookup finds the only entry. If a type were duplicated, the later entry would
     * win.
     */
    val permissionModels: List<SystemPermissionModel>
    /**
     * Set by initView to the matched entry, or left null when the type has no entry.
     */
    var selectedModel: SystemPermissionModel? = null

    /**
     * Opens the fixed privacy policy URL through UrlOpener, using this activity as the context.
     */
    private fun openPrivacyPolicy(view:View){
        UrlOpener.openUrl(
            this,
            "https://m.app.example/html/privacy-policy.html"
        )
    }

    /**
     * Runs at construction, before any lifecycle callback, so the list is complete by the time
     * initView searches it.
     */
    init {
        permissionModels = listOf(
            SystemPermissionModel(
                type = 1,
                name = "位置信息",
                whyNeededTitle = "为什么需要获取我的位置信息？",
                whyNeeded = "我们访问您的位置信息，根据您的位置信息为您提供更契合您需求的页面展示和产品服务，向您推荐精准的产品",
                howSetUpTitle = "如何进行权限设置？能否停止授权？",
                howSetUp = "您可以设置是否允许以下功能使用该权限，或者前往系统配置进行修改，请按照以下步骤操作：\n1.打开手机设置\n2.在应用列表内找到应用\n3.点击进入，查看或修改权限设置",
                howGuaranteeTitle = "如何保证我的信息安全？",
                howGuarantee = "我们会采取符合业界标准、合理可行的安全防护措施保护您提供的个人信息安全，防止个人信息遭到未经授权访问、公开披露、使用、修改、损坏或丢失。我们有行业先进的以数据为核心，围绕数据生命周期进行的数据安全管理体系，从组织建设、制度设计、人员管理、产品技术方面多维度提升整个系统的安全性。关于我们对于您个人信息的收集、使用、共享的详尽方式以及我们所能提供的个人信息安全技术措施，您可查看相应产品或服务的隐私政策。"
            ),
            SystemPermissionModel(
                type = 2,
                name = "相机",
                whyNeededTitle = "为什么需要获取我的相机？",
                whyNeeded = "我们访问您的相机是为了使您可以使用摄像头进行直接拍摄并上传图片用于修改头像、意见反馈场景",
                howSetUpTitle = "如何进行权限设置？能否停止授权？",
                howSetUp = "如要开启或关闭权限授予，请按照以下步骤操作：\n1.打开手机设置\n2.在应用列表内找到应用\n3.点击进入，查看或修改权限设置",
                howGuaranteeTitle = "如何保证我的信息安全？",
                howGuarantee = "我们会采取符合业界标准、合理可行的安全防护措施保护您提供的个人信息安全，防止个人信息遭到未经授权访问、公开披露、使用、修改、损坏或丢失。我们有行业先进的以数据为核心，围绕数据生命周期进行的数据安全管理体系，从组织建设、制度设计、人员管理、产品技术方面多维度提升整个系统的安全性。关于我们对于您个人信息的收集、使用、共享的详尽方式以及我们所能提供的个人信息安全技术措施，您可查看相应产品或服务的隐私政策。"
            ),
            SystemPermissionModel(
                type = 3,
                name = "麦克风",
                whyNeededTitle = "为什么需要获取我的麦克风？",
                whyNeeded = "为响应您的客服或意见反馈需求，需要您主动开启麦克风权限以实现与人工客服联系或与客服机器人的语音交互；语音意见反馈上传",
                howSetUpTitle = "如何进行权限设置？能否停止授权？",
                howSetUp = "如要开启或关闭权限授予，请按照以下步骤操作：\n1.打开手机设置\n2.在应用列表内找到应用\n3.点击进入，查看或修改权限设置",
                howGuaranteeTitle = "如何保证我的信息安全？",
                howGuarantee = "我们会采取符合业界标准、合理可行的安全防护措施保护您提供的个人信息安全，防止个人信息遭到未经授权访问、公开披露、使用、修改、损坏或丢失。我们有行业先进的以数据为核心，围绕数据生命周期进行的数据安全管理体系，从组织建设、制度设计、人员管理、产品技术方面多维度提升整个系统的安全性。关于我们对于您个人信息的收集、使用、共享的详尽方式以及我们所能提供的个人信息安全技术措施，您可查看相应产品或服务的隐私政策。"
            ),
            SystemPermissionModel(
                type = 4,
                name = "媒体和文件",
                whyNeededTitle = "为什么需要获取我的媒体和文件？",
                whyNeeded = "我们访问您的媒体和文件可以帮助您实现您手机中的照片、图片的取用和上传，便于您进行产品图片的保存和分享、海报的保存和分享、下载文件的保存、上传图片和文件",
                howSetUpTitle = "如何进行权限设置？能否停止授权？",
                howSetUp = "您可以设置是否允许以下功能使用该权限，或者前往系统配置进行修改，请按照以下步骤操作：\n1.打开手机设置\n2.在应用列表内找到应用\n3.点击进入，查看或修改权限设置",
                howGuaranteeTitle = "如何保证我的信息安全？",
                howGuarantee = "我们会采取符合业界标准、合理可行的安全防护措施保护您提供的个人信息安全，防止个人信息遭到未经授权访问、公开披露、使用、修改、损坏或丢失。我们有行业先进的以数据为核心，围绕数据生命周期进行的数据安全管理体系，从组织建设、制度设计、人员管理、产品技术方面多维度提升整个系统的安全性。关于我们对于您个人信息的收集、使用、共享的详尽方式以及我们所能提供的个人信息安全技术措施，您可查看相应产品或服务的隐私政策。"
            ),
            SystemPermissionModel(
                type = 5,
                name = "日历",
                whyNeededTitle = "为什么需要获取我的日历？",
                whyNeeded = "我们访问您的日历是为了方便您参加限时活动时为您设置日历提醒",
                howSetUpTitle = "如何进行权限设置？能否停止授权？",
                howSetUp = "您可以设置是否允许以下功能使用该权限，或者前往系统配置进行修改，请按照以下步骤操作：\n1.打开手机设置\n2.在应用列表内找到应用\n3.点击进入，查看或修改权限设置",
                howGuaranteeTitle = "如何保证我的信息安全？",
                howGuarantee = "我们会采取符合业界标准、合理可行的安全防护措施保护您提供的个人信息安全，防止个人信息遭到未经授权访问、公开披露、使用、修改、损坏或丢失。我们有行业先进的以数据为核心，围绕数据生命周期进行的数据安全管理体系，从组织建设、制度设计、人员管理、产品技术方面多维度提升整个系统的安全性。关于我们对于您个人信息的收集、使用、共享的详尽方式以及我们所能提供的个人信息安全技术措施，您可查看相应产品或服务的隐私政策。"
            ),
            SystemPermissionModel(
                type = 6,
                name = "电话",
                whyNeededTitle = "为什么需要获取我的电话状态？",
                whyNeeded = "我们访问您的电话状态是为了方便准确绑定您的账户和设备号",
                howSetUpTitle = "如何进行权限设置？能否停止授权？",
                howSetUp = "您可以设置是否允许以下功能使用该权限，或者前往系统配置进行修改，请按照以下步骤操作：\n1.打开手机设置\n2.在应用列表内找到应用\n3.点击进入，查看或修改权限设置",
                howGuaranteeTitle = "如何保证我的信息安全？",
                howGuarantee = "我们会采取符合业界标准、合理可行的安全防护措施保护您提供的个人信息安全，防止个人信息遭到未经授权访问、公开披露、使用、修改、损坏或丢失。我们有行业先进的以数据为核心，围绕数据生命周期进行的数据安全管理体系，从组织建设、制度设计、人员管理、产品技术方面多维度提升整个系统的安全性。关于我们对于您个人信息的收集、使用、共享的详尽方式以及我们所能提供的个人信息安全技术措施，您可查看相应产品或服务的隐私政策。"
            )
        )
    }

    companion object {
        /**
         * Starts this screen with the given type as an int extra. A value outside 1 to 6 still
         * opens the page, but no entry is shown.
         */
        fun navigate(type: Int) {
            ARouter.getInstance().build("/Setting/SystemPermissionIntroduceActivity")
                .withInt("type_system_permission_introduce", type)
                .navigation()
        }
    }
}
