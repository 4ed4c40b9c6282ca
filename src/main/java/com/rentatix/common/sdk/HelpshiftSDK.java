/*
 * Inherits GameSDK unchanged; every hook does nothing or returns false.
 */
package com.rentatix.common.sdk;

public class HelpshiftSDK extends GameSDK {
}
