/*
 * Turns the result of the Play purchase screen, started with request code RC_REQUEST, into a
 * notification for the game. Success gives pay_success carrying the purchase data and signature;
 * anything else gives pay_failed carrying a message. The checks run in a fixed order: missing
 * intent, cancel, a non-OK result or response code, then missing data or signature. The first
 * check that matches picks the message. Results with any other request code are left for other
 * handlers.
 */
package com.rentatix.common.sdk;

import android.app.Activity;
import android.content.Intent;

import com.rentatix.common.Native;
import com.rentatix.common.util.google.IabResult;

import org.json.JSONObject;

/**
 * Hands the Play purchase flow's result to the game. The signature is not checked here: the
 * game's server verifies the purchase.
 */
public class AOMIabHelper {
    public static final int RC_REQUEST = 10001;
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
    public static final String PAY_SUCCESS = "pay_success";
    public static final String PAY_FAILED = "pay_failed";

    /**
     * @return false when the result is not the purchase flow's, true once it is handled
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_REQUEST) {
            return false;
        }
        try {
            JSONObject json = new JSONObject();
            IabResult result = null;
            // Null data is tested before the cancel. So a cancel that returns no intent reports
            // the null-data message, not the user-cancelled one.
            if (data == null) {
                result = new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Null data in IAB result");
            } else if (resultCode == Activity.RESULT_CANCELED) {
                result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
            } else {
                // A missing RESPONSE_CODE defaults to OK. An OK result that carries both strings
                // but no code therefore still succeeds.
                int response = data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
                if (resultCode != Activity.RESULT_OK || response != BILLING_RESPONSE_RESULT_OK) {
                    result = new IabResult(response, "Problem purchasing item.");
                } else if (data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA) == null
                        || data.getStringExtra(RESPONSE_INAPP_SIGNATURE) == null) {
                    result = new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Null purchase data or signature.");
                }
            }
            // result stays null only when every check passed, which also guarantees that data is
            // non-null here.
            if (result == null) {
                json.put("purchaseData", data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA));
                json.put("signature", data.getStringExtra(RESPONSE_INAPP_SIGNATURE));
                Native.postNotification(PAY_SUCCESS, json);
            } else {
                json.put("message", result.getMessage());
                Native.postNotification(PAY_FAILED, json);
            }
        } catch (Exception e) {
        }
        // Returns true even when building or posting the notification threw, because the request
        // code alone marks the result as this handler's.
        return true;
    }
}
