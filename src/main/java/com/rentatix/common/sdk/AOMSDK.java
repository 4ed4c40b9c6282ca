/*
 * Acts as a static bridge between the game and a fixed set of third-party SDK wrappers, and also
 * runs an avatar photo pick-and-crop flow. initWhenAppStarts records the current Activity and
 * fills the shared sdks list once. The init and lifecycle methods then forward to each wrapper in
 * list order, each call in its own try, so an Exception in one wrapper doesn't stop the rest.
 * Analytics helpers turn calls into Adjust or Firebase events, or into "game_log" notifications
 * posted through Native. The avatar flow goes from awakeCustomAvatarFunc to a main-thread popup,
 * then one or two external activities chained through onActivityResult by request code, and ends
 * in setFinalPicToUIView, which posts the image back as base64 while each step is persisted per
 * user through Cocos2dxHelper.
 */
package com.rentatix.common.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.chartboost.sdk.Chartboost;
import com.facebook.CallbackManager;
import com.rentatix.common.Native;
import com.rentatix.common.Net;
import com.rentatix.common.dialog.PhotoPopupWindow;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;

public class AOMSDK extends Application {
    private static final String TAG = "AOMSDK";
    /**
     * Wrappers that every lifecycle call is forwarded to, in insertion order. The list is
     * copy-on-write, so iterating during a forward can't throw ConcurrentModificationException
     * even if the list changes meanwhile. It stays empty until initWhenAppStarts runs, so earlier
     * forwards do nothing.
     */
    private static CopyOnWriteArrayList<GameSDK> sdks = new CopyOnWriteArrayList<>();

    /**
     * These wrappers are kept as named fields as well as in sdks because some facade methods call
     * them directly; NotificationSDK is reachable only through the list.
     */
    private static AdjustSDK adjustSDK = new AdjustSDK();
    private static ChartboostSDK chartboostSDK = new ChartboostSDK();
    private static FacebookSDK facebookSDK = new FacebookSDK();
    private static HelpshiftSDK helpshiftSDK = new HelpshiftSDK();
    private static PaySDK paySDK = new PaySDK();


    /**
     * Holds the most recent Activity given to initWhenAppStarts or initWhenGameStarts. Most
     * methods dereference it, so calling them before either init throws, or inside a try silently
     * does nothing.
     */
    private static Activity mActivity = null;
    /**
     * Null until initWhenGameStarts runs; before that, the Firebase step of logKochavaEvent fails
     * inside its try and is only logged.
     */
    private static FirebaseAnalytics mFirebaseAnalytics = null;

    public static AOMIabHelper getIabHelper() {
        return paySDK.getIabHelper();
    }

    public static Activity getActivity() {
        return mActivity;
    }

    public static CallbackManager getCallbackManager() {
        return facebookSDK.getCallbackManager();
    }


    private static Map<String, String> conversionData = new HashMap<>();

    /**
     * Returns the live internal map, not a copy, so a caller's edits show up in getConversionJSON.
     */
    public static Map<String, String> getConversionData() {
        return conversionData;
    }

    public static void setConversionData(Map<String, String> conversionData) {
        // Stores a copy so later changes to the caller's map don't leak in; a null argument throws
        // NullPointerException from the HashMap constructor.
        AOMSDK.conversionData = new HashMap<>(conversionData);
    }


    private static Map<String, String> appOpenAttribution = new HashMap<>();

    public static Map<String, String> getAppOpenAttribution() {
        return appOpenAttribution;
    }

    /**
     * Follows the same copy rule as setConversionData; the stored map is read back by
     * getAppOpenJSON.
     */
    public static void setAppOpenAttribution(Map<String, String> appOpenAttribution) {
        AOMSDK.appOpenAttribution = new HashMap<>(appOpenAttribution);
    }

    /**
     * Only the first call fills sdks, because of the isEmpty guard, so repeated calls re-run each
     * wrapper's initWhenAppStarts without adding duplicates. A null activity leaves all state
     * untouched.
     */
    public static void initWhenAppStarts(final Activity activity) {
        if (activity == null) {
            return;
        }

        AOMSDK.mActivity = activity;

        if (sdks.isEmpty()) {
            sdks.add(adjustSDK);
            sdks.add(chartboostSDK);
            sdks.add(new NotificationSDK());
            sdks.add(facebookSDK);
            sdks.add(helpshiftSDK);
            sdks.add(paySDK);
        }

        for (GameSDK sdk : sdks) {
            try {
                sdk.initWhenAppStarts(activity);
            } catch (Exception e) {
            }
        }

        // Must run after mActivity is set, because the handler is bound to the main looper taken
        // from it; the handler is built only once.
        initMyHandler();
    }

    /**
     * Forwards to the wrappers before starting Firebase; mFirebaseAnalytics becomes available only
     * after this has run.
     */
    public static void initWhenGameStarts(Activity activity) {
        if (activity == null) {
            return;
        }

        AOMSDK.mActivity = activity;

        for (GameSDK sdk : sdks) {
            try {
                sdk.initWhenGameStarts(activity);
            } catch (Exception e) {
            }
        }
        // Not wrapped in a try, unlike the forwards above, so a Firebase failure propagates to the
        // caller.
        FirebaseApp.initializeApp(mActivity);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mActivity);
    }

    /**
     * Uses the stored Activity instead of a parameter, so it does nothing until one of the init
     * methods has stored one.
     */
    public static void initWhenGameStarted() {
        if (mActivity == null) {
            return;
        }

        for (GameSDK sdk : sdks) {
            try {
                sdk.initWhenGameStarted(mActivity);
            } catch (Exception e) {
            }
        }
    }


    /**
     * Recreated for each SHOW_SELECT_CAMERA_LIBRARY_MESSAGE; the popup's click listeners dismiss
     * it through this field.
     */
    private static PhotoPopupWindow mPhotoPopupWindow;

    /**
     * Request codes 4 and 5 belong to the camera path: capture first, then crop into the same
     * file. They double as step values stored by LocalSaveCustomStep.
     */
    private static final int CAMERA_CUT_REQUEST_CODE_Avatar = 5;//相机裁剪
    private static final int CAMERA_REQUEST_CODE_Avatar = 4;//执行相机拍照

    /**
     * This assignment is overwritten right away by awakeCustomAvatarFunc, which derives _picName
     * from the parsed tag.
     */
    public static void openPhoto(String user_idTag) {
        _picName = user_idTag;
        awakeCustomAvatarFunc(user_idTag);
    }


    /**
     * Dispatches on request code to advance the avatar flow. A gallery pick (3) goes to
     * startCropAfterSelectedPhotograph, a camera capture (4) goes to startPhotoZoom, and either
     * crop result (2 or 5) goes to setFinalPicToUIView.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult :  requestCode: " + requestCode + " resultCode: " + resultCode);
        // A cancelled external activity re-persists the step already in currentStepIndex; any
        // other non-OK result is ignored by the return below.
        if (resultCode == Activity.RESULT_CANCELED) {
            LocalSaveCustomStep(currentStepIndex);
        }

        if (resultCode != Activity.RESULT_OK) return;

        switch (requestCode) {
            case PICK_FROM_CAMERA:
            case PICK_FROM_FILE:
                if (data != null) {
                    // Stores the picked image's Uri; startCropAfterSelectedPhotograph reads its
                    // crop source from imgUri, not from its argument.
                    imgUri = data.getData();
                    LocalSaveCustomStep(CAMERA_REQUEST_CODE_Avatar);
                    startCropAfterSelectedPhotograph(null);
                }
                break;
            case CROP_FROM_CAMERA:
                // The crop wrote to tempPhotoUri, which getTempUri set when the crop intent was
                // built, so that Uri is read back here.
                LocalSaveCustomStep(CAMERA_CUT_REQUEST_CODE_Avatar);
                // Saving the file needs filesDir/image to exist already.
                setFinalPicToUIView(tempPhotoUri);
                break;
            case CAMERA_REQUEST_CODE_Avatar:
                LocalSaveCustomStep(CAMERA_REQUEST_CODE_Avatar);
                // currentPath was set by saveFileName before the camera launched, and points at
                // the captured tempCamera.png.
                File pictureFile = new File(currentPath);
                Uri pictureUri = null;
                if (Build.VERSION.SDK_INT >= 24) {
                    String authority = mActivity.getApplicationContext().getPackageName() + ".fileProvider";
                    Log.d(TAG, "onActivityResult, authority  :  " + authority);
                    pictureUri = FileProvider.getUriForFile(mActivity.getApplicationContext(), authority, pictureFile);
                    Log.e(TAG, "onActivityResult, pictureUri  : " + pictureUri.toString());
                } else {
                    pictureUri = Uri.fromFile(pictureFile);
                }

                // startPhotoZoom crops this image into the same currentPath file, so the result
                // for request code 5 is read from there.
                startPhotoZoom(pictureUri);
                break;

            case CAMERA_CUT_REQUEST_CODE_Avatar:
                LocalSaveCustomStep(CAMERA_CUT_REQUEST_CODE_Avatar);
                //获取预览的Bitmap
                Log.e(TAG, "before show");
                File pictureCutFile = mActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                // Reads the crop from currentPath, the file startPhotoZoom named as its crop
                // output.
                Uri pictureCutUri = Uri.fromFile(new File(currentPath));
                setFinalPicToUIView(pictureCutUri);
                break;
        }
    }

    /**
     * Source image for the gallery crop; the cancel listener in doCrop deletes it through the
     * ContentResolver and resets the field to null.
     */
    private static Uri imgUri;

    /**
     * Launches a crop of imgUri into getTempUri, with result code CROP_FROM_CAMERA. With no crop
     * app it shows a toast and stops. With exactly one it targets that component directly, and
     * with several it shows a chooser dialog built from CropOption entries.
     */
    public static void doCrop() {
        final ArrayList<CropOption> cropOptions = new ArrayList<CropOption>();
        int size = 0;

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setType("image/*");

        List<ResolveInfo> listCam = mActivity.getApplicationContext().getPackageManager().queryIntentActivities(intent, 0);
        size = listCam.size();
        if (size == 0) {
            Toast.makeText(mActivity, "can't find crop app", Toast.LENGTH_SHORT).show();
            return;
        } else {
            intent.setData(imgUri);
            intent.putExtra("crop", "true");
            // outputX/outputY of 200x154 and an aspect of 400:308 describe the same ratio: both
            // reduce to 100:77, about 1.30 wide to 1 high.
            intent.putExtra("outputX", 200);
            intent.putExtra("outputY", 154);
            intent.putExtra("aspectX", 400);
            intent.putExtra("aspectY", 308);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, getTempUri());
            intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
            intent.putExtra("noFaceDetection", true);
            if (size == 1) {
                // Works on a copy so that the template intent stays without a component.
                Intent i = new Intent(intent);
                ResolveInfo res = listCam.get(0);

                i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));

                mActivity.startActivityForResult(i, CROP_FROM_CAMERA);
            } else {
                for (ResolveInfo res : listCam) {
                    final CropOption co = new CropOption();
                    co.title = mActivity.getApplicationContext().getPackageManager().getApplicationLabel(res.activityInfo.applicationInfo);
                    co.icon = mActivity.getApplicationContext().getPackageManager().getApplicationIcon(res.activityInfo.applicationInfo);
                    // Each option gets its own copy of the template, so setting a component on one
                    // option doesn't affect the others.
                    co.appIntent = new Intent(intent);

                    co.appIntent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));

                    cropOptions.add(co);
                }

                CropOptionAdapter adapter = new CropOptionAdapter(mActivity.getApplicationContext(), cropOptions);

                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setTitle("choose a app");
                builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        // item is the adapter row index, which matches the order in which options
                        // were added to cropOptions.
                        mActivity.startActivityForResult(cropOptions.get(item).appIntent, CROP_FROM_CAMERA);
                    }
                });
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        if (imgUri != null) {
                            mActivity.getApplicationContext().getContentResolver().delete(imgUri, null, null);
                            imgUri = null;
                        }
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        }
    }

    /**
     * Returns true if the directory exists or a single-level mkdir succeeds; a missing parent
     * makes mkdir return false.
     */
    private static boolean getDir(File rootDir) {
        if (rootDir.exists()) return true;
        return rootDir.mkdir();
    }

    private static Uri getTempUri() {
        Uri imageUri = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            String filename = "/" + _tmpPicName;
            File rootDir = mActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if(!getDir(rootDir)){
                return null;
            }

            File cropDir = new File(rootDir + "/cropDir");
            if (!getDir(cropDir)) {
                return null;
            }
            tempPhotoUri = Uri.fromFile(new File(cropDir, filename));
        } else {
            String displayName = "/" + _tmpPicName;
            ContentValues values = new ContentValues();
            ContentResolver resolver = mActivity.getContentResolver();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
            // MediaStore takes only a concrete type; the crop writes PNG.
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            // DATE_MODIFIED is in seconds, hence currentTimeMillis divided by 1000.
            values.put(MediaStore.MediaColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000);
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/cropDir");
            imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            tempPhotoUri = imageUri;
        }
        return tempPhotoUri;
    }


    static File tempFile;

    private static File getTempFile() {
        String filename = "/" + _tmpPicName;
        File file = new File(Environment.getExternalStorageDirectory(), filename);
        try {
            file.createNewFile();
        } catch (IOException e) {
        }
        return file;
    }


    /**
     * Forwards to the payment wrapper; any Exception it throws is discarded.
     */
    public static void doUpdate() {
        if (paySDK == null) {
            return;
        }

        try {
            paySDK.doUpdate();
        } catch (Exception e) {
        }
    }

    /**
     * The lifecycle forwarders below share one pattern: skip a null activity, then call each
     * wrapper in sdks order, each in its own try so that one failure doesn't stop later wrappers.
     */
    public static void onStart(Activity activity) {
        if (activity == null) {
            return;
        }

        for (GameSDK sdk : sdks) {
            try {
                sdk.onStart(activity);
            } catch (Exception e) {
            }
        }
    }

    public static void onStop(Activity activity) {
        if (activity == null) {
            return;
        }

        for (GameSDK sdk : sdks) {
            try {
                sdk.onStop(activity);
            } catch (Exception e) {
            }
        }
    }

    public static void onResume(Activity activity) {
        if (activity == null) {
            return;
        }

        for (GameSDK sdk : sdks) {
            try {
                sdk.onResume(activity);
            } catch (Exception e) {
            }
        }
    }

    public static void onPause(Activity activity) {
        if (activity == null) {
            return;
        }

        for (GameSDK sdk : sdks) {
            try {
                sdk.onPause(activity);
            } catch (Exception e) {
            }
        }
    }


    /**
     * Chartboost gets the first chance at the back key; the game is told through "ui_back_pressed"
     * only if Chartboost didn't consume the key.
     */
    public static void onBackPressed() {
        try {
            boolean catchChartBoost = Chartboost.onBackPressed();
            if (catchChartBoost) return;
            Native.postNotification("ui_back_pressed");
        } catch (Exception e) {
        }
    }


    /**
     * Not named destroy(): Android's full class path, which the build compiles against, holds a
     * hidden Context.destroy() that a static method can't hide.
     */
    public static void onDestroy() {
        if (mActivity == null) {
            return;
        }

        // Each wrapper receives onPause here rather than a separate destroy callback; cookies and
        // the Net instance are cleared afterwards.
        for (GameSDK sdk : sdks) {
            try {
                sdk.onPause(mActivity);
            } catch (Exception e) {
            }
        }

        try {
            // Each teardown step has its own try, so a failure while clearing cookies still lets
            // Net shut down.
            CookieManager.getInstance().removeAllCookie();
        } catch (Exception e) {
        }

        try {
            Net.getInstance().onDestroy();
        } catch (Exception e) {
        }
    }


    /**
     * Returns true as soon as any wrapper reports a third-party screen; a wrapper that throws
     * counts as not showing, and the scan continues.
     */
    public static boolean isThirdPartyIntentShowing() {
        for (GameSDK sdk : sdks) {
            try {
                if (sdk.isThirdPartyIntentShowing()) {
                    return true;
                }
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * Returns false when there is no billing helper, the helper's own answer otherwise, and true
     * when the helper throws.
     */
    public static boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (paySDK == null) return false;
            if (paySDK.getIabHelper() == null) return false;
            return paySDK.getIabHelper().handleActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            Log.e("AOM", e.getMessage());
        }

        return true;
    }


    /**
     * Any failure, such as no app able to view the Uri, is logged instead of thrown.
     */
    public static void openUrl(String url) {
        try {
            Log.i("AOM", "openUrl " + url);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            mActivity.startActivity(i);
        } catch (Exception e) {
            Log.e("AOM", e.getMessage());
        }
    }


    /**
     * The sendLogEvent and sendInputLogEvent overloads all post a "game_log" notification whose
     * JSON carries event_name; put replaces any event_name already in the params.
     */
    public static void sendLogEvent(String name) {
        try {
            JSONObject params = new JSONObject();
            params.put("event_name", name);
            Native.postNotification("game_log", params.toString());
        } catch (Exception e) {
        }
    }

    public static void sendLogEvent(String name, String paramsString) {
        try {
            // Invalid JSON in paramsString throws here, and the event is dropped without notice.
            JSONObject params = new JSONObject(paramsString);
            params.put("event_name", name);
            Native.postNotification("game_log", params.toString());
        } catch (Exception e) {
        }
    }

    public static void sendLogEvent(String name, JSONObject params) {
        try {
            // Mutates the caller's JSONObject; a null params is swallowed and nothing is posted.
            params.put("event_name", name);
            Native.postNotification("game_log", params.toString());
        } catch (Exception e) {
        }
    }

    /**
     * Input events always use event_name "input" and carry the given name under a_name. For
     * example, name "ok_btn" posts an object with event_name input and a_name ok_btn.
     */
    public static void sendInputLogEvent(String name) {
        try {
            JSONObject params = new JSONObject();
            params.put("event_name", "input");
            params.put("a_name", name);
            Native.postNotification("game_log", params.toString());
        } catch (Exception e) {
        }
    }

    public static void sendInputLogEvent(String name, JSONObject params) {
        try {
            params.put("event_name", "input");
            params.put("a_name", name);
            Native.postNotification("game_log", params.toString());
        } catch (Exception e) {
        }
    }

    public static void logAppsFlyerEventWithString(String eventName, String eventValue) {
    }

    public static void logAppsFlyerEventWithJSON(String eventName, String eventJson) {
    }


    /**
     * Sends an Adjust event with its revenue set to price in the given currency; a failure is only
     * logged.
     */
    public static void logKochavaEventPurchase(String eventID, String currency, double price) {
        try {
            AdjustEvent event = new AdjustEvent(eventID);
            event.setRevenue(price, currency);
            Adjust.trackEvent(event);
        } catch (Exception e) {
            Log.e("AOM", e.getMessage());
        }
    }

    /**
     * Sends the event twice: to Adjust by id, and to Firebase as "firebs_" plus eventId with
     * eventData under "value". For example, id "abc" becomes Firebase event "firebs_abc". The two
     * parts have separate try blocks, so one can fail while the other still runs.
     */
    public static void logKochavaEvent(String eventId, String eventData) {
        try {
            AdjustEvent event = new AdjustEvent(eventId);
            Adjust.trackEvent(event);
        } catch (Exception e) {
            Log.e("AOM", e.getMessage());
        }

        try {
            Bundle params = new Bundle();
            params.putString("value", eventData);

            String newEventID = "fire" + "bs_" + eventId;
            mFirebaseAnalytics.logEvent(newEventID, params);
        } catch (Exception e) {
            Log.e("AOM", e.getMessage());
        }
    }

    /**
     * The Facebook calls below forward to the shared FacebookSDK wrapper, most of them passing
     * mActivity, and discard any Exception.
     */
    public static void logFacebookPurchase(String curs, String price, String orderInfo){
        try {
            facebookSDK.logFacebookPurchase(curs, price, orderInfo);
        } catch (Exception e) {
        }
    }

    public static void logEvent (String eventName) {
    }

    public static void logEvent (String eventName, String paramsJson) {
    }

    public static void logTimedEvent (String eventName) {
    }

    public static void logTimedEvent (String eventName, String paramsJson) {
    }

    public static void endTimedEvent(String eventName) {
    }

    public static void loginFacebook() {
        try {
            facebookSDK.loginFacebook(mActivity);
        } catch (Exception e) {
        }
    }

    public static void logoutFacebook() {
        try {
            facebookSDK.logoutFacebook();
        } catch (Exception e) {
        }
    }

    public static void getMyFbProfile() {
        try {
            facebookSDK.getMyFbProfile(mActivity);
        } catch (Exception e) {
        }
    }

    public static void getFriendList() {
        try {
            facebookSDK.getFriendList(mActivity);
        } catch (Exception e) {
        }
    }

    public static void shareToFBWall(String title, String descript, String link) {
        try {
            facebookSDK.shareToFBWall(mActivity, title, descript, link);
        } catch (Exception e) {
        }
    }

    public static void inviteFacebookFriends(String message, String filterTitle) {
        try {
            facebookSDK.inviteFacebookFriends(mActivity, message, filterTitle);
        } catch (Exception e) {
        }
    }

    /**
     * Returns the region code of the default locale, which is empty when the locale has no
     * country.
     */
    public static String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    /**
     * TW and HK regions map to "zh-TW" whatever the language. Otherwise the legacy codes in, iw
     * and ji that Locale.getLanguage can return become id, he and yi, compared case-insensitively.
     * Example: language iw with country IL returns "he", and language fr returns "fr". Any
     * exception yields an empty string.
     */
    public static String getLanguageCode() {
        try {
            Locale locale = Locale.getDefault();
            String country = locale.getCountry();
            if (country.equalsIgnoreCase("TW") || country.equalsIgnoreCase("HK")) {
                return "zh-TW";
            } else {
                String language = locale.getLanguage();
                Map<String, String> languageMap = new HashMap<String, String>();
                languageMap.put("in", "id");
                languageMap.put("iw", "he");
                languageMap.put("ji", "yi");
                for (Map.Entry<String, String> entry : languageMap.entrySet()) {
                    String key = entry.getKey();
                    if (language.equalsIgnoreCase(key)) {
                        return entry.getValue();
                    }
                }
                return language;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returning inside finally discards any exception, so the caller gets the entries copied so
     * far; an empty map gives "{}".
     */
    public static String getConversionJSON() {
        JSONObject json = new JSONObject();

        try {
            for (Map.Entry<String, String> entry : getConversionData().entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
        } catch (Exception e) {
        } finally {
            return json.toString();
        }
    }

    /**
     * Has the same shape as getConversionJSON, but reads the app-open attribution map.
     */
    public static String getAppOpenJSON() {
        JSONObject json = new JSONObject();

        try {
            for (Map.Entry<String, String> entry : getAppOpenAttribution().entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
        } catch (Exception e) {
        } finally {
            return json.toString();
        }
    }


    public static FacebookSDK getFacebookSDK() {
        return facebookSDK;
    }


    /**
     * Request codes for startActivityForResult, distinct from 4 and 5 above. The same ints are
     * also stored as avatar-flow steps, and 1 marks a freshly opened picker.
     */
    private static final int PICK_FROM_CAMERA = 1;
    private static final int CROP_FROM_CAMERA = 2;
    private static final int PICK_FROM_FILE = 3;
    /**
     * Suffix of the Cocos2dx preference key, with the user id from the tag prepended; for example,
     * "u42" gives "u42user_open_custom_head_android".
     */
    private static final String USER_OPEN_CUSTOM_HEAD = "user_open_custom_head_android";
    /**
     * The message what that makes the main-thread handler show the picker popup.
     */
    private static final int SHOW_SELECT_CAMERA_LIBRARY_MESSAGE = 0;
    private static String _tmpCameraPicName = "tempCamera.png";//相机拍摄图片命名
    private static String _tempUserId = "";
    /**
     * Popup button labels, replaced when the tag passed to awakeCustomAvatarFunc has four or more
     * parts.
     */
    public static String btnTxtCamera = "Camera";
    public static String btnTxtLibrary = "Library";
    public static String btnTxtCancel = "Cancel";
    /**
     * Last step saved by LocalSaveCustomStep; the cancel paths write it back unchanged.
     */
    public static int currentStepIndex = 1;
    private ImageView mImageView;
    private static String _picName = "";//临时变量

    /**
     * A fixed name, so every crop target from getTempUri reuses the same file name.
     */
    private static String _tmpPicName = "temp.png";//临时文件名字
    /**
     * Crop output Uri last set by getTempUri, read when the CROP_FROM_CAMERA result arrives.
     */
    static Uri tempPhotoUri = null;
    private static Handler handler = null;

    /**
     * Built once at class load from the external storage root.
     */
    private static final String _tempCacheFileDir = Environment.getExternalStorageDirectory() + File.separator + "image";
    /**
     * Absolute path of the camera file, set by saveFileName and used in the camera path as both
     * the crop source and the crop output.
     */
    static String currentPath = null;

    /**
     * Built once on the main looper, so a picker request sent from any thread shows its popup on
     * the UI thread. The popup gets three listeners: the first opens the gallery with
     * PICK_FROM_FILE, the second starts the camera with CAMERA_REQUEST_CODE_Avatar, and the third
     * only dismisses the popup and re-saves the current step.
     */
    private static void initMyHandler() {
        if (null == handler) {
            handler = new Handler(mActivity.getApplicationContext().getMainLooper()) {
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case SHOW_SELECT_CAMERA_LIBRARY_MESSAGE:
                            mPhotoPopupWindow = new PhotoPopupWindow(mActivity, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mPhotoPopupWindow.dismiss();
                                    LocalSaveCustomStep(PICK_FROM_FILE);
                                    Intent imageintent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    imageintent.setType("image/*");
                                    mActivity.startActivityForResult(imageintent, PICK_FROM_FILE);
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mPhotoPopupWindow.dismiss();
                                    LocalSaveCustomStep(CROP_FROM_CAMERA);
                                    selectPhoto_Camera(CAMERA_REQUEST_CODE_Avatar);
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mPhotoPopupWindow.dismiss();
                                    LocalSaveCustomStep(currentStepIndex);
                                }
                            });
                            // The popup is anchored on the first child of the content view, taken
                            // from getRootView.
                            mPhotoPopupWindow.showAtLocation(getRootView(mActivity), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            break;
                        default:
                            break;
                    }
                    super.handleMessage(msg);
                }
            };
        }
    }

    /**
     * Updates the in-memory step and persists it under the current user's key, so the step
     * survives restarts. Until awakeCustomAvatarFunc sets _tempUserId, the key is the bare suffix.
     */
    public static void LocalSaveCustomStep(int step) {
        currentStepIndex = step;
        Cocos2dxHelper.setIntegerForKey(_tempUserId + USER_OPEN_CUSTOM_HEAD, step);
    }

    /**
     * Parses a tag of the form id|camera|library|cancel. Four or more parts set the id and all
     * three labels, one part sets only the id, and two or three parts use the whole tag, pipes
     * included, as the id. split drops trailing empty parts, so "u42|Cam||" counts as two parts.
     */
    public static void awakeCustomAvatarFunc(String user_idTag) {
        String[] userId = user_idTag.split("\\|");
        if (userId.length >= 4) {
            _picName = userId[0];
            btnTxtCamera = userId[1];
            btnTxtLibrary = userId[2];
            btnTxtCancel = userId[3];
        } else if (userId.length == 1) {
            _picName = userId[0];
        } else {
            _picName = user_idTag;
        }
        _tempUserId = _picName;
        // The id without the timestamp keys the stored step. The timestamped _picName, for example
        // "u42" followed by the current milliseconds, names the saved PNG and is the id posted
        // back.
        _picName = _picName + new Date().getTime();
        // Read only for the log line below.
        int currentStep = Cocos2dxHelper.getIntegerForKey(_tempUserId + USER_OPEN_CUSTOM_HEAD, 0);
        Log.d(TAG, "awakeCustomAvatarFunc  _tempUserId: " + _tempUserId + "    curStep: " + currentStep + "    _picName:" + _picName + "   btnTxtCamera： " + btnTxtCamera + "  btnTxtLibrary：" + btnTxtLibrary + "  btnTxtCancel：" + btnTxtCancel);
        LocalSaveCustomStep(PICK_FROM_CAMERA);

        // Without camera permission, it requests CAMERA and WRITE_EXTERNAL_STORAGE with code 300
        // and returns; the popup appears only on a later call, once permission is granted.
        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 300);
            return;
        }
        Log.d("openPhoto", "openPhoto");
        Message msg = new Message();
        msg.what = SHOW_SELECT_CAMERA_LIBRARY_MESSAGE;
        msg.obj = user_idTag;
        // handler stays null until initWhenAppStarts runs, so calling this earlier throws
        // NullPointerException.
        handler.sendMessage(msg);
    }

    public static String getCacheRootDirectory() {
        return _tempCacheFileDir;
    }

    /**
     * Creates only the last path level, and only when external storage is mounted.
     */
    public static void mkdirImageCacheRootDirectory() {
        String state = Environment.getExternalStorageState();

        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(getCacheRootDirectory());

            if (!file.exists()) {

                try {
                    file.mkdir();
                    Log.d(TAG, "mkdir success");
                } catch (Exception e) {
                    Log.e(TAG, "exception->" + e.toString());
                }
            }
        }
    }

    /**
     * Launches the system camera and tells it through EXTRA_OUTPUT to write into the file from
     * saveFileName. From API 24 the read-grant flag goes with the FileProvider Uri. The result
     * arrives in onActivityResult under cropCode.
     */
    private static void selectPhoto_Camera(int cropCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File imageFile = saveFileName();
        Uri picUri;
        if (Build.VERSION.SDK_INT >= 24) {
            //如果当前是安卓7.0系统对文件的处理
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //获取安卓7.0对应的String
            String authority = mActivity.getApplicationContext().getPackageName() + ".fileProvider";
            //设置包名 和 规定File对象
            picUri = FileProvider.getUriForFile(mActivity.getApplicationContext(), authority, imageFile);
            Log.e(TAG, "selectPhoto_Camera  picUri  =  " + picUri.toString());
        } else {
            picUri = Uri.fromFile(imageFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);//设置输出文件,由intent带入到startActivityForResult()中
        Log.e(TAG, "selectPhoto_Camera   before take photo" + picUri.toString());
        mActivity.startActivityForResult(intent, cropCode);
    }


    /**
     * Crops the captured photo back into the currentPath file as a 200x154 PNG, and requests
     * CAMERA_CUT_REQUEST_CODE_Avatar as the result code.
     */
    public static void startPhotoZoom(Uri uri) {
        Log.d(TAG, "Uri = " + uri.toString());

        File out1 = mActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES); // 路径
        File out = new File(currentPath);

        Intent intent = new Intent("com.android.camera.action.CROP");
        Uri cropUri = null;
        if (Build.VERSION.SDK_INT >= 24) {
            //如果当前是安卓7.0系统对文件的处理
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            //获取安卓7.0对应的String
            String authority = mActivity.getApplicationContext().getPackageName() + ".fileProvider";
            //设置包名 和 规定File对象
            cropUri = FileProvider.getUriForFile(mActivity.getApplicationContext(), authority, out);
        } else {
            cropUri = Uri.fromFile(out);
        }
        //指定输入输出文件地址
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");

        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 154);
        intent.putExtra("aspectX", 400);
        intent.putExtra("aspectY", 308);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        Log.e(TAG, "cropUri = " + cropUri.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        mActivity.startActivityForResult(intent, CAMERA_CUT_REQUEST_CODE_Avatar);
    }

    /**
     * Decodes the image at picUri and re-encodes it as PNG, where the quality argument is ignored.
     * It base64-encodes the bytes with Base64.DEFAULT, which inserts line breaks, saves a copy as
     * filesDir/image/<_picName>.png, then posts "pick_photo" with id and base64. A failed save is
     * only printed and doesn't stop the post; a failed decode leaves bitmap null, so compress
     * throws and the outer catch drops the post.
     */
    public static void setFinalPicToUIView(Uri picUri) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            InputStream in = mActivity.getApplicationContext().getContentResolver().openInputStream(picUri);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            String base64_img = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);

            try {
                String filename = _picName + ".png";
                File file = new File(mActivity.getFilesDir() + "/image/" + filename);
                FileOutputStream fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (base64_img != null) {
                try {
                    JSONObject Data = new JSONObject();
                    Data.put("id", _picName);
                    Data.put("base64", base64_img);
                    Native.postNotification("pick_photo", Data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Crops the gallery image held in imgUri into a fresh getTempUri target, with result code
     * CROP_FROM_CAMERA. Unlike doCrop, it launches the crop intent directly without querying for
     * handlers.
     */
    public static void startCropAfterSelectedPhotograph(Uri picUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= 24) {
            //如果当前是安卓7.0系统对文件的处理
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        intent.setDataAndType(imgUri, "image/*");

        intent.putExtra("crop", "true");

        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 154);
        intent.putExtra("aspectX", 400);
        intent.putExtra("aspectY", 308);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getTempUri());
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        mActivity.startActivityForResult(intent, CROP_FROM_CAMERA);
    }


    /**
     * Expects the content view to have at least one child; getChildAt returns null otherwise.
     */
    private static View getRootView(Activity context) {
        return ((ViewGroup) context.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Always uses tempCamera.png in the app's external Pictures directory, so each capture
     * replaces the last one. If createNewFile throws, the File is still returned, but currentPath
     * keeps its old value.
     */
    private static File saveFileName() {
        File picturesDir = mActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File mFile = null;
        try {
            mFile = new File(picturesDir + "/" + _tmpCameraPicName);
            mFile.createNewFile();
            currentPath = mFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mFile;
    }
}
