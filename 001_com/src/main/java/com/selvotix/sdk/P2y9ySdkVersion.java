package com.selvotix.sdk;

/**
 * SDK 版本
 */
final class P2y9ySdkVersion {

  /**
   * SDK的构建和版本号
   * Build identifier made of three space-separated tokens.
   */
  public static final String BUILD = "@BuildVersion@ @BuildNumber@ @BuildPatchNumber@";
}
