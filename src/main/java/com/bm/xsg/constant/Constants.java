/*
 * Collects the app's fixed values in one place: server result codes, endpoint addresses built by
 * joining HOST with a service path and a method name, preference file and key names, Intent extra
 * keys, error code and message pairs, and drawable tables for map markers. Most String fields are
 * static final and built only from literals and other constants, so Java treats them as
 * compile-time constants and copies their values into each class that reads them. After changing
 * HOST or a path, every reader must be recompiled. The class keeps no state and needs no call
 * order, apart from getImageUrl and the few non-final fields, which are read at run time.
 */
package com.bm.xsg.constant;

import com.bm.xsg.R;

public final class Constants {
    /**
     * Not final, so it is read at run time, any class can change it for every reader, and it
     * cannot serve as a switch case label.
     */
    public static int num = 9;

    /**
     * The private constructor and the final class mean Constants is never instantiated or
     * subclassed; every member is reached statically.
     */
    private Constants(){}

	public static final String APP_CONFIG = "config";

    /* 网络访问正确 */
    public static final String SUCCESS = "000000";
    /* 网络访问错误 */
    public static final String FAILD = "999999";
    /**
     * A second success and failure pair in the M-prefixed scheme shared with the _CD error codes
     * below. A result check must compare against the pair its endpoint returns, because SUCCESS
     * and SUCCESS_HUA are different strings.
     */
    public static final String SUCCESS_HUA = "M0000";
    /* 网络访问错误 */
    public static final String FAILD_HUA = "M0001";
    /* 接口验证 */
    public static final String UPDATE_APK="https://www.food-app.example/XSG/mobi/VersionService/findNewVersion.mobi";
    /**
     * These addresses and UPDATE_APK above are full literals rather than being built from
     * PATH_MOBI, so they share HOST's server only while the literals agree with it; a host change
     * must edit them as well.
     */
    public static final String OTHER_LOGIN_INVI="https://www.food-app.example/XSG/mobi/OtherLoginService/queryAccountExist.mobi";
    public static final String OTHER_LOGIN_BINDING="https://www.food-app.example/XSG/mobi/OtherLoginService/queryUserNameExist.mobi";
    public static final String OTHER_LOGIN_ADD="https://www.food-app.example/XSG/mobi/OtherLoginService/insertAccountInfo.mobi";
    /* HOST地址 */
     public static final String HOST ="https://www.food-app.example/";
    /* IMG_PATH地址 */
    public static final String IMG_PATH = "/XSG_IMG/";

    // 获取网络图片地址方法
    public static final String getImageUrl(String url) {
        // Joins HOST, the XSG segment and IMG_PATH, which is the same prefix as URL_IMAGE, then
        // appends url unchanged. For "a.jpg" the result ends in XSG/XSG_IMG/a.jpg. No slash is
        // trimmed, so a url starting with "/" gives a double slash, and a null url appends the
        // text "null".
        return HOST + "XSG" + IMG_PATH + url;
    }

    /* 图片地址前缀 */
    public static final String URL_IMAGE = HOST + "XSG" + IMG_PATH;

    /* 请求主地址 */
    public static final String PATH_MOBI = HOST + "XSG/mobi/";
    /**
     * Every PATH_ value ends with a slash so a method name such as "login.mobi" can be appended
     * directly; HOST already ends with one, so segments added to it must not start with one.
     */
    public static final String PATH_XSG_SERVICE = HOST
            + "XSG/mobi/XiangShiGuangService/";
    /**
     * Web root rather than the mobi service root; URL_ABOUT builds on it.
     */
    public static final String PATH_XSG = HOST + "XSG/";
    /* 请求主地址 */
    public static final String PATH_PC_SERVICE = HOST
            + "XSG/mobi/PersonCenterService/";
    /* 登陆注册XSGService */
    public static final String PATH_LOGIN_SERVICE = HOST
            + "XSG/mobi/XSGService/";
    /* 快来咨询ConsultationService */
    public static final String PATH_CONSULTATION_SERVICE = Constants.HOST
            + "XSG/mobi/ConsultationService/";

    /* 注册 */
    public static final String URL_REGISTRATION = PATH_LOGIN_SERVICE
            + "registration.mobi";
    /* 登陆 */
    public static final String URL_LOGIN = PATH_LOGIN_SERVICE + "login.mobi";
    /* 获取注册验证码 */
    public static final String URL_REGISTER_VERCODE = PATH_LOGIN_SERVICE
            + "getIdentifyCode.mobi";
    /* 判断验证码 */
    public static final String URL_JUDGE_VERCODE = PATH_LOGIN_SERVICE
            + "judgeIdentifyCode.mobi";
    /* 发布信息 */
    public static final String URL_NEW_POST = PATH_XSG_SERVICE
            + "publishMessage.mobi";
    /* 发布页面地址 */
    public static final String URL_NEW_POST_LOCATION = PATH_XSG_SERVICE
            + "findMgrBaseinfoByMerName.mobi";
    /* 发布信息·查询过时时间 */
    public static final String URL_ENJOY_TIME = PATH_XSG_SERVICE + "findAll.mobi";
    /* 发布信息·收藏 */
    public static final String URL_COLLECTION = PATH_XSG_SERVICE + "saveCollection.mobi";
    /* 发出的评论或回复 */
    public static final String URL_PUBLISH_COMMENT_OR_REPLY = PATH_XSG_SERVICE
            + "publishCommentsAndReply.mobi";
    /* 查询帖子下的评论或回复 */
    public static final String URL_GET_COMMENT_OR_REPLY = PATH_XSG_SERVICE
            + "findReplys.mobi";
    /**
     * Alternative comment and detail queries on the same XiangShiGuangService path as
     * URL_GET_COMMENT_OR_REPLY; only the method name differs.
     */
    public static final String URL_GET_COMMENT_OR_REPLY_TWO = PATH_XSG_SERVICE
            + "findReplysForV2.mobi";
    public static final String URL_GET_COMMENT_OR_REPLY_THREE = PATH_XSG_SERVICE
            + "findMessageDetail.mobi";
    /* 忘记密码发送为获取短信验证码 */
    public static final String URL_FORGET_VERCODE = PATH_LOGIN_SERVICE
            + "retrievePassword.mobi";
    /* 修改密码 */
    public static final String URL_UPDATE_PASSWORD = PATH_LOGIN_SERVICE
            + "updatePassword.mobi";
    /* 下一步地址 */
    public static final String URL_FORGET_NEXT = "http://www.baidu.com";
    /* 查看我的个人信息 */
    public static final String URL_VIEW_USERINFO = PATH_LOGIN_SERVICE
            + "viewUserInfo.mobi";
    /* 上传个人信息 */
    public static final String URL_UPDATE_USERINFO = PATH_LOGIN_SERVICE
            + "updateUserinfo.mobi";
    /* 提交意见反馈 */
    public static final String URL_FEEDBACK = PATH_LOGIN_SERVICE
            + "saveComments.mobi";
    /* 获取关注信息列表 */
    public static final String URL_FOLLOW_LIST = PATH_LOGIN_SERVICE
            + "viewAttentionUser.mobi";
    /* 获取粉丝信息列表 */
    public static final String URL_FAN_LIST = PATH_LOGIN_SERVICE
            + "viewToAttentionUser.mobi";
    /* 关注/取消 操作 */
    public static final String URL_FOLLOW = PATH_LOGIN_SERVICE
            + "toBeFans.mobi";
    /* 获取最新消息数量 */
    public static final String URL_MESSAGE_NUMBER = PATH_LOGIN_SERVICE
            + "getMessageNum.mobi";
    /* 我收到的消息列表 */
    public static final String URL_MY_MESSAGE = PATH_PC_SERVICE
            + "myMessageListForV2.mobi";
    /* 删除消息 */
    public static final String URL_DELETE = PATH_XSG_SERVICE
            + "deleteMessage.mobi";
    /* 查看消息 */
    public static final String URL_MARK_READ = PATH_LOGIN_SERVICE
            + "updateMessage.mobi";
    /* 快来咨询首页列表 */
    public static final String URL_DISCOVER_LIST = Constants.PATH_CONSULTATION_SERVICE
            + "queryConsulInfoFirstPage.mobi";
    // ================================ 商家 ============================
    /* 开通Wife */
    public static final String URL_VIEW_WIFI = PATH_MOBI
            + "WiFiService/viewApplyWiFi.mobi";

    /* 获取附近的商家 */
    public static final String URL_NEARBY_MERCHANT =  Constants.PATH_LOGIN_SERVICE
            + "getNearRestaurant.mobi";
    /* 微信支付 */
    public static final String WECHAT_PAY = PATH_MOBI
            + "WxpayService/createOrder.mobi";
    /* 支付宝支付 */
    public static final String ALI_PAY = PATH_MOBI
            + "AlipayService/queryAlipayOrderStatus.mobi";

    /**
     * Holds exactly the same address as ALI_PAY, so either name reaches the same order-status
     * query.
     */
    public static final String CALL_BACK_SERVER = PATH_MOBI
            + "AlipayService/queryAlipayOrderStatus.mobi";
    /**
     * Status query on the WxpayService path, the counterpart for WECHAT_PAY orders of the query
     * above.
     */
    public static final String CALL_BACK = PATH_MOBI
            + "WxpayService/queryWXPayResult.mobi";
    /** 我的足迹 */
    public static final String URL_FOOTMARK = PATH_PC_SERVICE + "myFootprintList.mobi";
    /* 获取用餐券列表 */
    public static final String URL_ORDERSCAN_DETAIL = PATH_PC_SERVICE
            + "sweepOrderDetailsList.mobi";
    /**
     * List query paired with URL_ORDERSCAN_DETAIL; both use the PersonCenterService prefix.
     */
    public static final String URL_ORDERSCAN_LIST = PATH_PC_SERVICE
            + "findSweepMenuAll.mobi";
    /** 我的订单 */
    public  static final String URL_ORDER_LIST = PATH_PC_SERVICE + "myOrdersListForV2.mobi";
    /** 顾客送餐订单菜品列表页面 */
    public  static final String URL_ORDER_DISH_LIST = PATH_PC_SERVICE + "orderDetailsList.mobi";
    public  static final String URL_ORDER_CANCEL = PATH_PC_SERVICE + "cancelOrderForV2.mobi";
    public  static final String URL_FAVOURITE_RESTAURANT = PATH_PC_SERVICE + "collectionRestaurant.mobi";
    /** 存储配置文件的名字 */
    public static final String SP_MAIN = "app";
	public static final String THREE_INFO = "threeInfo";// 判断是否是三方登陆
    /** 用户对像文件名，存在sp中 */
    public static final String KEY_USER_DATA = "user_data";
    /** 是否第一次登录，存在sp中 */
    public static final String KEY_FIRST_LAUNCH = "first_launch";
    /** 下载过的apk的id，存在sp中 */
    public static final String KEY_APK_DOWNLOAD_ID = "apk_download_id";
    /** 验证码倒计时 */
    public static final long VERCODE_COUNTDOWN = 90L;
    /** 传入参数为空 */
    public static String IN_INFO_NULL_CD = "M0002";
    /**
     * Each _CD code pairs with the _CN message after it; for example, M0002 goes with the
     * empty-input text. Like num, these are not final, so they are not compile-time constants and
     * cannot be switch case labels.
     */
    public static String IN_INFO_NULL_CN = "传入参数为空";
    /** 验证码不正确 */
    public static String CODE_ERROR_CD = "M0003";
    public static String CODE_ERROR_CN = "验证码不正确";
    /** 用户不存在 */
    public static String USER_UN_REGEDIT_CD = "M0004";
    public static String USER_UN_REGEDIT_CN = "用户不存在";
    /** 用户已存在 */
    public static String USER_REGEDIT_CD = "M0005";
    public static String USER_REGEDIT_CN = "用户已存在";
    /** 修改失败 */
    public static String UPDATE_FAILED_CD = "M0009";
    public static String UPDATE_FAILED_CN = "修改失败";
    /** 密码不正确 */
    public static String PASSWORD_ERROR_CD = "M0011";
    public static String PASSWORD_ERROR_CN = "密码不正确";
    /** Intent传值参数 */
    public static final String ARG_TITLE = "title";
    /**
     * Sender and receiver of an Intent must use the same key constant; with a mismatched key, the
     * receiving getXxxExtra call returns its default instead of the value.
     */
    public static final String ARG_URL = "url";
    public static final String ARG_IMG = "img";
    public static final String ARG_MOBILE = "mobile_number";
    public static final String ARG_SEARCH_KEY = "search_keyword";
    public static final String ARG_ENJOY_TIME = "enjoy_time";
    /** intent: merchant_location:当前商家在地图中的位置; */
    public static final String ARG_MERCHANT_LOCATION = "merchant_location";
    public static final String ARG_REPLY = "reply";
    public static final String ARG_SET_TITLE = "set_title";
    public static final String ARG_ORDER_TYPE = "order_type";
    public static final String ARG_ORDER_SUMMARY = "order_summary";
    /**
     * 站内信帖子数据
     */
    public final static int MSG_TYPE_POST = 0;
    /**
     * 站内信评论数据
     */
    public final static int MSG_TYPE_COMMENT = 1;
    /**
     * 站内信回复数据
     */
    public final static int MSG_TYPE_REPLY = 2;
    /**
     * View 的 tag key
     */
    public final static int TAG_KEY_1 = 0x10000001;
    /**
     * 用户协议页面
     * */
    public static final String URL_PROTOCOL = "https://www.food-app.example/XSG/jsp/mobi/protocolInfo.html";
    /**
     * 支付宝回调notify_url
     * */
    public static final String URL_ALIPAY = "https://www.food-app.example/XSG/mobi/AlipayService/receiveAlipayNotice.mobi";
    public static final int NUM_OF_DAYS = 6;
    public static final String API_KEY = "YOUR_WECHAT_PAY_API_KEY";
    /**
     * 商户号
     * */
    public static final String MCH_ID = "YOUR_WECHAT_MCH_ID";
    /**
     * AppID
     * */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    // 关于app地址
    public static final String URL_ABOUT = PATH_XSG + "jsp/mobi/aboutApp.jsp";
    // 分享列表地址
    public static final String SHARE_URL = "https://www.food-app.example/XSG/jsp/mobi/merchantWebPage.jsp?";
    /**
     * The share addresses end with "?" so callers append key=value query pairs directly.
     */
    public static final String SHARE_URL_1 = "https://www.food-app.example/XSG/share/MerchantsAction/selectToShareMerchant.do?";
    public static final String SHARE_URL_2 = "https://www.food-app.example/XSG/share/MerchantsAction/selectShareMerchant.do?";
    public static final String SHARE_URL_FOOD_1 = "https://www.food-app.example/XSG/share/MerchantsAction/selectToShareMenu.do?";
    /**
     * Same string as SHARE_URL_FOOD_1, so both names open the same page.
     */
    public static final String SHARE_URL_FOOD_2 = SHARE_URL_FOOD_1;
    /**
     * Unlike the share entries above, this one ends in a page name with no "?" to append to.
     */
    public static final String SHARE_URL_APP = "https://www.food-app.example/XSG/jsp/mobi/shareApp.html";
	/** 有更改 */
	public static final String VALUE_TRUE = "TRUE";
    /** 数据为空:各个传值值 */
    public static final int DATA_EMPTY_BANNER = 1;
    /**
     * The DATA_EMPTY_ values 1 to 3 tell which section is empty, and a receiver compares against
     * these exact ints.
     */
    public static final int DATA_EMPTY_NEWMER = 2;
    public static final int DATA_EMPTY_FOOD = 3;
    /**
     * MAP_MARKS and MAP_BUBBLES are parallel arrays of seven drawables in the same suffix order
     * (2, 3, 0, 5, 6, 1, 4), so index i selects a matching marker and bubble. Any index outside 0
     * to 6 throws ArrayIndexOutOfBoundsException. The fields and their elements can be reassigned,
     * and changing one array without the other breaks the pairing.
     */
    public static int[] MAP_MARKS = {R.drawable.icon_mark_2,
            R.drawable.icon_mark_3, R.drawable.icon_mark_0,
            R.drawable.icon_mark_5,R.drawable.icon_mark_6,R.drawable.icon_mark_1,R.drawable.icon_mark_4
    };
    public static int[] MAP_BUBBLES = {R.drawable.icon_bubble_2,
            R.drawable.icon_bubble_3,  R.drawable.icon_bubble_0,
            R.drawable.icon_bubble_5,R.drawable.icon_bubble_6,R.drawable.icon_bubble_1,R.drawable.icon_bubble_4
    };
    /*
     * 全民付支付url
     */
    public static final String URL_UMS = "https://mpos.quanminfu.com:8018/umsFrontWebQmjf/umspay";
    /*
     * 将订单信息存储到服务端
     */
    public static final String URL_UMS_ORDER = Constants.PATH_MOBI
            + "UmspayService/createUmspayOrder.mobi";
    /**
     * Query counterpart of URL_UMS_ORDER on the same UmspayService path.
     */
    public static final String URL_UMS_QUERY =Constants.PATH_MOBI
    + "UmspayService/queryUmspayOrder.mobi";

    /**
     * A key=value fragment rather than an address, so it can only be matched inside a longer
     * string and not requested on its own.
     */
    public static final String URL_UMS_SUCCESS = "respCode=0000";
    /* 用户端获取消息后手动回调的地址 */
    public static final String URL_UMS_CALLBACK = "http://my.html";
}
