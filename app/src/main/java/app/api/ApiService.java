package app.api;

import androidx.annotation.NonNull;

import markers.AuthCallback;

import com.bh.gpcs.model.AlreadyModel;
import com.bh.gpcs.model.AppConfigModel;
import com.bh.gpcs.model.BatchFavoriteStatusRequestModel;
import com.bh.gpcs.model.CategoryListModel;
import com.bh.gpcs.model.ComingModel;
import com.bh.gpcs.model.CompareRequestModel;
import com.bh.gpcs.model.ComparisonHotModel;
import com.bh.gpcs.model.ContrastModel;
import com.bh.gpcs.model.FavoriteStatusModel;
import com.bh.gpcs.model.FilterOptionsModel;
import com.bh.gpcs.model.FilterOptionsRequestModel;
import com.bh.gpcs.model.GoodsModel;
import com.bh.gpcs.model.HomeListModel;
import com.bh.gpcs.model.MobileLoginModel;
import com.bh.gpcs.model.MobileOneClickLoginModel;
import com.bh.gpcs.model.MyBrowseHistoryModel;
import com.bh.gpcs.model.MyBrowseHistoryRequestModel;
import com.bh.gpcs.model.MyCollectionListModel;
import com.bh.gpcs.model.MyCollectionRequestModel;
import com.bh.gpcs.model.NewProductRequestModel;
import com.bh.gpcs.model.PKMyBrowseHistoryRequestModel;
import com.bh.gpcs.model.STSResultModel;
import com.bh.gpcs.model.SearchParamsModel;
import com.bh.gpcs.model.SearchResultCategoryModel;
import com.bh.gpcs.model.SettingModel;
import com.bh.gpcs.model.SmsCodeModel;
import com.bh.gpcs.model.SmsCodeRequestModel;
import com.bh.gpcs.model.SubscribeRequestModel;
import com.bh.gpcs.model.ToggleFavoriteRequestModel;
import com.bh.gpcs.model.UpdateUserRequestModel;
import com.bh.gpcs.model.UserModel;
import com.bh.gpcs.model.WechatBindModel;
import com.bh.gpcs.model.WechatLoginModel;
import com.framework.lib_network.remote.BaseResponse;
import com.framework.lib_network.remote.ListData;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import io.reactivex.rxjava3.core.Single;

/**
 * Retrofit endpoint definitions. Each relative path has no leading slash, so it is resolved
 * against the base URL's path rather than replacing it. Every method returns an RxJava 3
 * Single instead of retrofit2.Call, so the Retrofit instance needs the RxJava 3 call adapter
 * (ServiceFactory). Every response body is wrapped in BaseResponse, and list endpoints add
 * ListData inside that wrapper.
 */
public interface ApiService {


    // ==================== User Login ====================

    /**
     * WeChat Login
     */
    @AuthCallback
    @POST("user/wechatLogin")
    @NonNull
    Single<BaseResponse<UserModel>> loginWithWechat(@Body @NonNull WechatLoginModel request);

    /**
     * Mobile Login
     */
    @AuthCallback
    @POST("user/mobileLogin")
    @NonNull
    Single<BaseResponse<UserModel>> loginWithMobile(@Body @NonNull MobileLoginModel request);

    /**
     * One-click Login
     */
    @AuthCallback
    @POST("user/mobileOneClickLogin")
    @NonNull
    Single<BaseResponse<UserModel>> loginWithOneClick(@Body @NonNull MobileOneClickLoginModel request);

    /**
     * Bind Mobile
     */
    @AuthCallback
    @POST("user/bindMobile")
    @NonNull
    Single<BaseResponse<UserModel>> bindMobile(@Body @NonNull MobileLoginModel request);

    /**
     * Bind WeChat
     */
    @AuthCallback
    @POST("user/bindWechat")
    @NonNull
    Single<BaseResponse<UserModel>> bindWechat(@Body @NonNull WechatBindModel request);

    /**
     * Logout
     */
    @AuthCallback
    @POST("user/logout")
    @NonNull
    Single<BaseResponse<Object>> logout();

    /**
     * Update User Info
     */
    @AuthCallback
    @POST("user/update")
    @NonNull
    Single<BaseResponse<UserModel>> updateUser(@Body @NonNull UpdateUserRequestModel request);

    /**
     * Send SMS Verification Code
     */
    @AuthCallback
    @POST("util/sms/code")
    @NonNull
    Single<BaseResponse<SmsCodeModel>> sendSmsCode(@Body @NonNull SmsCodeRequestModel request);

    // ==================== Goods/Collection ====================

    /**
     * Get My Collection Favorites List
     */
    @AuthCallback
    @POST("item/myFavorites")
    @NonNull
    Single<BaseResponse<ListData<MyCollectionListModel>>> getMyFavorites(@Body @NonNull MyCollectionRequestModel request);

    /**
     * Batch Query Sku Favorite Status
     */
    @AuthCallback
    @POST("item/sku/batchFavoriteStatus")
    @NonNull
    Single<BaseResponse<ListData<FavoriteStatusModel>>> getBatchFavoriteStatus(@Body @NonNull BatchFavoriteStatusRequestModel request);

    /**
     * Toggle Favorite/Collection Status
     */
    @AuthCallback
    @POST("item/sku/toggleFavorite")
    @NonNull
    Single<BaseResponse<Object>> toggleFavorite(@Body @NonNull ToggleFavoriteRequestModel request);

    /**
     * My Browse History
     */
    @AuthCallback
    @POST("item/myBrowseHistory")
    @NonNull
    Single<BaseResponse<ListData<MyBrowseHistoryModel>>> getBrowseHistory(@Body @NonNull MyBrowseHistoryRequestModel request);


    /**
     * PK My Browse History (Distinct)
     */
    @AuthCallback
    @POST("user/sku/browse/history/distinct/list")
    @NonNull
    Single<BaseResponse<ListData<MyBrowseHistoryModel>>> getDistinctBrowseHistory(@Body @NonNull PKMyBrowseHistoryRequestModel request);

    /**
     * Get Online Favorites List
     */
    @AuthCallback
    @POST("item/sku/favorite/online/list")
    @NonNull
    Single<BaseResponse<ListData<MyCollectionListModel>>> getCollectionList(@Body @NonNull PKMyBrowseHistoryRequestModel request);

    // ==================== Search ====================

    /**
     * Search Items
     */
    @AuthCallback
    @POST("item/search")
    @NonNull
    Single<BaseResponse<ListData<GoodsModel>>> searchGoods(@Body @NonNull SearchParamsModel request);

    /**
     * Get Recommended Items
     */
    @AuthCallback
    @POST("item/recommendList")
    @NonNull
    Single<BaseResponse<ListData<HomeListModel>>> getHomeList(@Body @NonNull Map<String, Integer> request);

    // ==================== Category ====================

    /**
     * Get Category Filter Options
     */
    @AuthCallback
    @POST("category/filterOptions")
    @NonNull
    Single<BaseResponse<FilterOptionsModel>> getFilterOptions(@Body @NonNull FilterOptionsRequestModel request);

    /**
     * Search Categories by Keyword
     */
    @AuthCallback
    @GET("category/searchCategoryByKeyword")
    @NonNull
    Single<BaseResponse<ListData<SearchResultCategoryModel>>> searchCategories(@QueryMap @NonNull Map<String, String> request);

    /**
     * Get Category Icon List
     */
    @AuthCallback
    @GET("category/iconList")
    @NonNull
    Single<BaseResponse<ListData<CategoryListModel>>> getCategoryList(@QueryMap @NonNull Map<String, String> request);

    // ==================== Product ====================

    /**
     * Get New Products
     */
    @AuthCallback
    @POST("item/newProduct/list")
    @NonNull
    Single<BaseResponse<ListData<AlreadyModel>>> getNewProductList(@Body @NonNull NewProductRequestModel request);

    /**
     * Get Upcoming Products
     */
    @AuthCallback
    @GET("item/upcoming/list")
    @NonNull
    Single<BaseResponse<ListData<ComingModel>>> getComingList();

    // ==================== Notification ====================

    /**
     * Get Notification Switch Status
     */
    @AuthCallback
    @GET("user/notice/switch")
    @NonNull
    Single<BaseResponse<Object>> getNoticeSwitch(@QueryMap @NonNull Map<String, String> request);

    /**
     * Create Subscription
     */
    @AuthCallback
    @POST("user/notify/subscribe/creat")
    @NonNull
    Single<BaseResponse<Object>> subscribeRelease(@Body @NonNull SubscribeRequestModel request);

    // ==================== Comparison ====================

    /**
     * Get Hot Comparison Items
     */
    @AuthCallback
    @GET("user/sku/compare/hots")
    @NonNull
    Single<BaseResponse<ListData<ComparisonHotModel>>> getHotCompareList();

    /**
     * Get Current Comparison List
     */
    @AuthCallback
    @GET("user/sku/compare/list")
    @NonNull
    Single<BaseResponse<ListData<ContrastModel>>> getCompareList();

    /**
     * Add Items to Comparison
     */
    @AuthCallback
    @POST("user/sku/compare/add")
    @NonNull
    Single<BaseResponse<Object>> addToCompare(@Body @NonNull CompareRequestModel request);

    /**
     * Delete Items from Comparison
     */
    @AuthCallback
    @POST("user/sku/compare/delete")
    @NonNull
    Single<BaseResponse<Object>> deleteFromCompare(@Body @NonNull CompareRequestModel request);

    // ==================== Config/Util ====================

    /**
     * Get App Config
     */
    @AuthCallback
    @GET("config/appConfig")
    @NonNull
    Single<BaseResponse<AppConfigModel>> getAppConfig();

    /**
     * Get User Settings
     */
    @AuthCallback
    @GET("user/settings/get")
    @NonNull
    Single<BaseResponse<SettingModel>> getSettings();

    /**
     * Get OSS STS Security Token
     */
    @AuthCallback
    @GET("util/oss/sts")
    @NonNull
    Single<BaseResponse<STSResultModel>> getOssSts();
}
