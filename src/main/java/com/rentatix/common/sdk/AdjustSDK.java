/*
 * Leaves every GameSDK hook at its empty default, doing nothing.
 */
package com.rentatix.common.sdk;

public class AdjustSDK extends GameSDK {
}
