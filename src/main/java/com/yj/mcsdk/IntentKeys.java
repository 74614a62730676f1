/*
 * String constants that name router chains, list refresh and load results, progress-bar and
 * task-state values, and page identifiers. In the code shown, SdkCore passes several of them to
 * PageRouter.create, createWithParam or createWithBundle as the id of a chain. Most hold their own
 * name as their value. The package-private ones are reachable only inside com.yj.mcsdk.
 */
package com.yj.mcsdk;

public class IntentKeys {
  //CPA图片轮播
  public static final String CPA_SCREENSHOT_SHOW = "CPA_SCREENSHOT_SHOW";
  //ANY PROGRESSBAR
  public static final String UPDATE_PROGRESS_BAR = "UPDATE_PROGRESS_BAR";
  //SIGN PROGRESSBAR
  public static final String SIGN_UPDATE_PROGRESS_BAR = "SIGN_UPDATE_PROGRESS_BAR";
  public static final String PROGRESS_BAR_STATE = "PROGRESS_BAR_STATE";
  //任务状态
  public static final String TASK_STATE = "TASK_STATE";
  public static final String TASK_CODE_STATE = "TASK_CODE_STATE";
  public static final String TASK_LINK_STATE1 = "TASK_LINK_STATE1";
  public static final String TASK_LINK_STATE2 = "TASK_LINK_STATE2";
  //提交手机号码
  public static final String CPA_SUBMIT_PhONE = "CPA_SUBMIT_PhONE";
  //提交身份证号码
  public static final String CPA_SUBMIT_IDENTITIES = "CPA_SUBMIT_IDENTITIES";
  //提交其他信息
  public static final String CPA_SUBMIT_OTHER = "CPA_SUBMIT_OTHER";
  /** LIST 刷新 */
  public static final String ASO_LIST_REFRESH_RESULT_KEY = "ASO_LIST_REFRESH_RESULT_KEY";
  public static final String ASO_LIST_REFRESH_KEY = "ASO_LIST_REFRESH_KEY";
  public static final String ASO_LIST_LOAD_RESULT_KEY = "ASO_LIST_LOAD_RESULT_KEY";
  public static final String CPA_LIST_REFRESH_RESULT_KEY = "CPA_LIST_REFRESH_RESULT_KEY";
  public static final String CPA_LIST_REFRESH_KEY = "CPA_LIST_REFRESH_KEY";
  public static final String CPA_LIST_LOAD_RESULT_KEY = "CPA_LIST_LOAD_RESULT_KEY";
  public static final String SIGN_LIST_REFRESH_RESULT_KEY = "SIGN_LIST_REFRESH_RESULT_KEY";
  public static final String SIGN_LIST_REFRESH_KEY = "SIGN_LIST_REFRESH_KEY";
  public static final String SIGN_LIST_LOAD_RESULT_KEY = "SIGN_LIST_LOAD_RESULT_KEY";
  /**
   * Id of the chain that SdkCore.startSignTask builds around SignDetailLauncher.
   */
  public static final String DEFAULT_TASK_ID_SIGN_DETAIL = "DEFAULT_TASK_ID_SIGN_DETAIL";
  /**
   * Holds the same string as DEFAULT_TASK_ID_ASO_LIST, so a chain created with either id uses the
   * same key; changing one value without the other would split them.
   */
  static final String DEFAULT_TASK_ID_ASO_LIST_INTERNAL = "DEFAULT_TASK_ID_ASO_LIST";
  /**
   * Id of the chain SdkCore.postInfo builds; package-private, so code outside this package cannot
   * use it.
   */
  static final String DEFAULT_TASK_ID_POST_INFO = "DEFAULT_TASK_ID_POST_INFO";
  /**
   * Id of the release chain that SdkCore starts with the locked task id as its string parameter.
   */
  public static final String DEFAULT_TASK_RELEASE = "DEFAULT_TASK_RELEASE";
  /**
   * Shared by SdkCore.showAsoList and the task navigation in startAsoTask.
   */
  public static final String DEFAULT_TASK_ID_ASO_LIST = "DEFAULT_TASK_ID_ASO_LIST";
  /**
   * Same string as DEFAULT_TASK_ID_CPA_LIST, as with the ASO pair above.
   */
  static final String DEFAULT_TASK_ID_CPA_LIST_INTERNAL = "DEFAULT_TASK_ID_CPA_LIST";
  /**
   * Id of the chain that startCpaTask builds around CpaDetailWaiter.
   */
  public static final String DEFAULT_TASK_ID_CPA_LIST = "DEFAULT_TASK_ID_CPA_LIST";
  public static final String MYTASK_AUDITING_LIST_REFRESH_RESULT_KEY = "MYTASK_AUDITING_LIST_REFRESH_RESULT_KEY";
  public static final String MYTASK_COMPLETE_LIST_REFRESH_RESULT_KEY = "MYTASK_COMPLETE_LIST_REFRESH_RESULT_KEY";
  public static final String MYTASK_FAIL_LIST_REFRESH_RESULT_KEY = "MYTASK_FAIL_LIST_REFRESH_RESULT_KEY";
  /**
   * Id of the chain in SdkCore.loadAsoTasks; the next constant holds the same string.
   */
  static final String GET_ASO_TASK_LIST = "GET_ASO_TASK_LIST";
  static final String GET_ASO_TASK_LIST_ALT = "GET_ASO_TASK_LIST";
  public static final String SCREENSHOT_EXAMPLE_PAGE = "SCREENSHOT_EXAMPLE_PAGE";
  public static final String MYTASK_PAGE = "MYTASK_PAGE";
  public static final String ASO_AND_CPA_TASK_PAGE = "ASO_AND_CPA_TASK_PAGE";
  public static final String CPA_TASK_PAGE = "CPA_TASK_PAGE";
  public static final String ASO_SCREENSHOT_SHOW = "ASO_SCREENSHOT_SHOW";
}
