/*
 * Collects route strings for screens and fragments. Each value is a two-segment path: a module
 * segment followed by a screen class name. Several modules list both a fragment path and an
 * activity path under the same leading segment. The game, task, home, mine and video entries are
 * grouped that way. Changing a value changes the string every lookup must match, so the string and
 * the target it names have to stay in step.
 */
package com.jr.frame.api.constant;

/**
 * 路由地址
 */
public class RouterPaths {
    /**
     * This is the only path under /common; the others start with a module segment or, for login
     * and recipe, a short module name followed by /main.
     */
    public static final String baseWebPath      = "/common/BaseWebActivity";
    /**
     * These four activity routes share no module prefix, so each points into a different module.
     */
    public static final String invitationPath      = "/moduleInvitation/InvitationActivity";//邀请好友
    public static final String withdrawPath      = "/moduleWithdraw/WithdrawActivity";//我的奖励
    public static final String collectPath      = "/moduleMine/CollectActivity";//菜谱收藏
    public static final String createMenuPath      = "/moduleMine/CreateMenuActivity";//创建菜单


    //游戏－碎片
    public static final String debrisPath        = "/gameDebris/DebrisActivity";
    //游戏－卡牌
    public static final String cardPath        = "/gameCard/CardActivity";

    //web页
    public static final String webViewPath        = "/moduleMine/WebViewActivity";

    //注销页面
    public static final String logoutPath        = "/moduleMine/LogoutActivity";

    //建议反馈
    public static final String suggestionPath        = "/moduleMine/SuggestionActivity";

    //游戏-ggl界面
    public static final String gglFragmentPath        = "/moduleGameGgl/GglFragment";
    //游戏-主界面
    public static final String gglMainPath        = "/moduleGameGgl/GGLMainActivity";
    //游戏-猜成语
    public static final String guessIdiomMainPath        = "/moduleGameGuessIdiom/GuessIdiomMainActivity";
    /**
     * Shares its leading segment with the guess-idiom activity route above, keeping the fragment
     * and its host screen under one module.
     */
    public static final String guessIdiomFragmentPath        = "/moduleGameGuessIdiom/GuessIdiomFragment";
    //游戏-猜成语解析
    public static final String idiomInterpretationPath        = "/moduleGameGuessIdiom/idiomInterpretationActivity";

    //游戏-转盘
    public static final String turntableFragmentPath        = "/moduleGameTurntable/TurntableFragment";
    /**
     * Activity route for the turntable module, paired with the fragment route just above it.
     */
    public static final String turntableMainPath        = "/moduleGameTurntable/TurntableMainActivity";
    //游戏-赚健康
    public static final String earnHealthFragmentPath        = "/moduleGameEarnHealth/EarnHealthFragment";
    /**
     * Activity route paired with the earn-health fragment route, under the same leading segment.
     */
    public static final String earnHealthMainPath        = "/moduleGameEarnHealth/EarnHealthMainActivity";

    //任务
    public static final String taskFragmentPath        = "/moduleGameTask/TaskFragment";

    /**
     * A task activity route alongside the task fragment route; both sit under /moduleGameTask.
     */
    public static final String taskActivityPath        = "/moduleGameTask/TaskActivity";
    //任务中心
    public static final String taskCenterFragmentPath        = "/moduleGameTaskCenter/TaskCenterFragment";
    /**
     * A second fragment route in the task-center module, told apart from the first only by its
     * trailing 2.
     */
    public static final String taskCenterFragment2Path        = "/moduleGameTaskCenter/TaskCenterFragment2";
    /**
     * Activity route for the task center, under the same leading segment as both task-center
     * fragment routes.
     */
    public static final String taskCenterActivityPath        = "/moduleGameTaskCenter/TaskCenterActivity";
    //zb签到
    public static final String zbWebViewPath        = "/moduleGameTask/ZbWebViewActivity";

    //首页
    public static final String homeFragmentPath        = "/moduleHome/HomeFragment";
    //分类
    public static final String classifyFragmentPath        = "/moduleHome/ClassifyFragment";
    //個人センター
    public static final String mineFragmentPath        = "/moduleMine/MineFragment";
    //個人センター
    public static final String mineFragment2Path        = "/moduleMine/MineFragment2";

    //记录兑换币种分数
    public static final String exchangeCoinPath        = "/moduleMine/ExchangeCoinActivity";


    //菜单详情
    public static final String menuDetailsPath       = "/moduleHome/MenuDetailsActivity";

    //搜索
    public static final String searchPath       = "/moduleHome/SearchActivity";

    //登录相关
    public static final String loginMainPath       = "/moduleLogin/main";

    //食谱相关
    public static final String recipeMainPath       = "/recipe/main";

    //视频碎片
    public static final String videoDetailsFragmentPath       = "/moduleCoreVideo/VideoDetailsFragment";

    /**
     * Activity route paired with the video-details fragment route, both under /moduleCoreVideo.
     */
    public static final String videoDetailsActivityPath       = "/moduleCoreVideo/VideoDetailsActivity";

}
