/*
 * Integer command ids used in both directions between the page's JavaScript and native code.
 * JSBridge.execute switches on ids received from JavaScript, and JSBridge.callJs sends ids back to
 * PlatformJava.onPlatformBackEvent. A reply often reuses the request's id, as CMD_Init 101 does
 * when it answers with device and channel data. Ids are grouped by hundreds: 1xx general, 2xx
 * account and payment, 3xx ads, 4xx system, 6xx sound, 7xx reporting and 1000x debugging, plus the
 * single-digit ids. Ids used as case labels must stay distinct, or the switch will not compile.
 */
package game;

/**
 * 通用命令列表
 */

public class Command {
    public static final int CMD_Debug = 10003; //调试

    //通用:
    public static final int CMD_Init = 101;
    public static final int CMD_HideBackground = 102; //隐藏开屏背景
    public static final int CMD_ShowAccountCenter = 203; //显示账户中心
    public static final int CMD_User_UpLv = 207; //用户升级
    /**
     * Handled by JSBridge.exit, which kills the whole process, not just the activity.
     */
    public static final int CMD_Exit = 1; //(仿端)退出
    public static final int CMD_Pay_Success = 206; //支付成功

    /**
     * The two-argument callJs drops this id until CMD_Init has arrived.
     */
    public static final int CMD_Netwrok = 3; //网络状态变化
    public static final int CMD_Mem_Warning = 401; //内存不足
    public static final int CMD_Get_Share_StoragePath = 405; //获取分享路径
    public static final int CMD_IOS_STAR = 407; //好评弹框iOS显示
    public static final int CMD_OPEN_URL = 408; //打开链接

    //Web:
    public static final int CMD_Restart = 103; //刷新
    public static final int CMD_BindPhone = 402; //绑定手机号
    public static final int CMD_CustomerService = 211; //客服
    public static final int CMD_Game = 210; //游戏
    public static final int CMD_Indulge = 209; //防沉迷

    //渠道:
    public static final int CMD_Login = 201;
    public static final int CMD_Logout = 202;
    public static final int CMD_SubmitRoleInfo = 204;
    public static final int CMD_Pay = 205; //充值

    public static final int CMD_Create_Role = 208; //创角
    public static final int CMD_OpenDataContext = 403; //微信获取好友数据
    public static final int CMD_Share = 404; //微信分享
    public static final int CMD_CopyToClipboard = 406; //复制文本到剪切板

    //广告:
    public static final int CMD_PlayAd = 301; //播放广告
    public static final int CMD_PlayAd_Success = 302;
    public static final int CMD_PlayAd_Fail = 303;

    //bugly
    public static final int CMD_BuglyTest = 10001; //抛异常
    public static final int CMD_BuglyUserID = 10002; //上传玩家id给bugly
    public static final int CMD_Bugly_CheckUpgrade = 6; //检测更新

    /**
     * Handled exactly like CMD_Restart, as a page reload.
     */
    public static final int CMD_UpdateClient = 5; //更新客户端
    public static final int CMD_InitSound = 601;
    public static final int CMD_ReleaseSound = 602;
    public static final int CMD_PlaySound = 603;

    public static final int CMD_CustomReport = 702; //自定义事件上报
    public static final int CMD_DetailReport = 703; //明细事件上报
    public static final int CMD_FacebookReport = 704; //FacebookReport
    public static final int CMD_AppsFlyerReport = 705; //AppsFlyerReport
    public static final int CMD_CommonReport = 701; //通用事件上报

}
