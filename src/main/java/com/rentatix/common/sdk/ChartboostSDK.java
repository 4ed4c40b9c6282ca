/*
 * Adds nothing to GameSDK, so all its hooks stay no-ops.
 */
package com.rentatix.common.sdk;

public class ChartboostSDK extends GameSDK {
}
