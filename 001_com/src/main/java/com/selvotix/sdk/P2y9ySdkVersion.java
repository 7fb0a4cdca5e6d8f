package com.selvotix.sdk;

/**
 * SDK 版本
 */
final class P2y9ySdkVersion {

  /**
   * SDK的构建和版本号
   */
  public static final String BUILD = "@BuildVersion@ @BuildNumber@ @BuildPatchNumber@";
}
