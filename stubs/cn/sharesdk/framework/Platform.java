/*
 * Stand-in for ShareSDK (not served by any registry here): the platform a share went to.
 */
package cn.sharesdk.framework;

public class Platform {
}
