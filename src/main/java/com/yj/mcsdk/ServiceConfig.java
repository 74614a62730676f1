/*
 * Empty marker types for sign, ASO and CPA tasks that share a package-private base; ServiceConfig
 * itself holds no state.
 */
package com.yj.mcsdk;

import com.yj.mcsdk.annotation.Keep;

@Keep
public class ServiceConfig {

  static class BaseTaskType {}
  public static class SignTaskType extends BaseTaskType {}
  public static class AsoTaskType extends BaseTaskType {}
  public static class CpaTaskType extends BaseTaskType {}
}
