/*
 * Drives AOMSDK's photo flow on the GameActivity that GameTestBase launches. It checks the button
 * popup and each screen the game starts for a result. Each step takes the next started intent,
 * checks its request code and answers it with receiveResult, so the order is pick or capture, then
 * crop, then the pick_photo notification. doCrop is also run alone against crop apps the test
 * registers with the package manager.
 */
package com.bralelin.wonderwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rentatix.common.sdk.AOMSDK;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The test plays the gallery, the camera and the crop apps: it answers the screens the game
 * started, writing the picture where the game asked for it.
 */
public class PhotoTest extends GameTestBase {
    private static final String CROP = "com.android.camera.action.CROP";

    private static byte[] png() throws Exception {
        // The path is relative to the working directory, so the test must run from the folder that
        // holds src/main/res.
        return Files.readAllBytes(Paths.get("src/main/res/drawable/icon.png"));
    }

    private PopupWindow latestPopup() {
        return shadowOf(activity.getApplication()).getLatestPopupWindow();
    }

    /**
     * Grants CAMERA so that openPhoto shows its popup instead of asking for the permission. It
     * then idles the main looper, so work posted there has run before the popup is read.
     */
    private LinearLayout openPopup(String tag) {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AOMSDK.openPhoto(tag);
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = latestPopup();
        assertTrue(popup.isShowing());
        return (LinearLayout) popup.getContentView();
    }

    /**
     * Request codes as the tests use them: 3 for the library pick, 4 for the camera, 2 for a crop
     * after a pick or from doCrop, and 5 for a crop after the camera.
     */
    private ShadowActivity.IntentForResult next(int requestCode) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        return started;
    }

    private void assertPhotoPosted(String id) throws Exception {
        JSONObject photo = awaitJson("pick_photo");
        // For the tag u1 the id must be u1 followed by exactly 13 digits.
        assertTrue(photo.getString("id").matches(id + "\\d{13}"));
        assertFalse(photo.getString("base64").isEmpty());
    }

    @Test
    public void libraryPhotoIsCroppedAndHandedToTheGame() throws Exception {
        // The tag is an id and three labels split by |, yet the buttons come out Library, Camera,
        // Cancel rather than in the tag's order.
        LinearLayout buttons = openPopup("u1|Camera|Library|Cancel");
        assertEquals("Library", ((Button) buttons.getChildAt(0)).getText().toString());
        assertEquals("Camera", ((Button) buttons.getChildAt(1)).getText().toString());
        assertEquals("Cancel", ((Button) buttons.getChildAt(2)).getText().toString());
        buttons.getChildAt(0).performClick();
        ShadowActivity.IntentForResult pick = next(3);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = next(2);
        assertEquals(picked, crop.intent.getData());
        // The crop screen writes to the Uri in EXTRA_OUTPUT, so the PNG is registered there for
        // the game to read back.
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(activity.getApplicationContext().getContentResolver())
                .registerInputStream(output, new ByteArrayInputStream(png()));
        File images = new File(activity.getFilesDir(), "image"); // the game's image folder
        // mkdirs returning true shows the folder did not exist before; the game saves the cropped
        // picture there as its id plus .png.
        assertTrue(images.mkdirs());
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        assertPhotoPosted("u1");
        assertTrue(new File(images, awaitJson("pick_photo").getString("id") + ".png").isFile());
    }

    @Test
    public void cameraPhotoIsCroppedAndHandedToTheGame() throws Exception {
        openPopup("u2|Camera|Library|Cancel").getChildAt(1).performClick();
        ShadowActivity.IntentForResult camera = next(4);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera writes through this FileProvider Uri. The test writes the PNG to
        // tempCamera.png in the external Pictures folder, standing in for the camera app.
        assertEquals("content://com.bralelin.wonderwar.fileProvider/pictures/tempCamera.png", output.toString());

        File photo = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "tempCamera.png");
        Files.write(photo.toPath(), png());
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        // The crop after the camera uses code 5 and crops the same Uri the camera wrote.
        ShadowActivity.IntentForResult crop = next(5);
        assertEquals(output, crop.intent.getData());
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        assertPhotoPosted("u2");
    }

    @Test
    public void cancelDismissesThePopupAndKeepsTheStep() {
        openPopup("u3|Camera|Library|Cancel").getChildAt(2).performClick();
        assertFalse(latestPopup().isShowing());
        // Cancel closes the popup without moving on, so the step index stays at 1.
        assertEquals(1, AOMSDK.currentStepIndex);
    }

    @Test
    public void withoutCameraPermissionItIsAskedForAndAPlainTagWorks() {
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        AOMSDK.openPhoto("abc");
        shadowOf(Looper.getMainLooper()).idle();
        // With CAMERA denied, openPhoto asks for it with request code 300 and shows no popup. Once
        // CAMERA is granted, a tag with no | still opens the popup.
        assertEquals(300, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertNull(latestPopup());
        openPopup("abc");
    }

    private static ResolveInfo cropApp(ShadowPackageManager packageManager, String name) {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "crop." + name;
        app.activityInfo.name = "crop." + name + ".Crop";
        app.activityInfo.applicationInfo = new ApplicationInfo();
        app.activityInfo.applicationInfo.packageName = "crop." + name;
        app.activityInfo.applicationInfo.nonLocalizedLabel = name;
        packageManager.setApplicationIcon("crop." + name, new ColorDrawable(0xff00aa00));
        packageManager.addResolveInfoForIntent(new Intent(CROP).setType("image/*"), app);
        return app;
    }

    @Test
    public void doCropStartsTheOnlyCropAppOrLetsThePlayerChoose() {
        // With no crop app, doCrop shows a toast and starts nothing; with one app, it starts that
        // app directly under code 2.
        AOMSDK.doCrop();
        assertEquals("can't find crop app", ShadowToast.getTextOfLatestToast());

        ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
        cropApp(packageManager, "one");
        AOMSDK.doCrop();
        assertEquals("crop.one.Crop", next(2).intent.getComponent().getClassName());

        cropApp(packageManager, "two");
        AOMSDK.doCrop();
        // With two apps, a chooser dialog lists them. Row 1 shows the second app's label with its
        // icon as the left drawable, and picking it starts that app.
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        TextView second = (TextView) shadowOf(chooser).getAdapter().getView(1, null, null);
        assertEquals("two", second.getText().toString());
        assertTrue(second.getCompoundDrawables()[0] instanceof ColorDrawable);
        shadowOf(chooser).clickOnItem(1);
        assertEquals("crop.two.Crop", next(2).intent.getComponent().getClassName());
    }
}
