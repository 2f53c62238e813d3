/*
 * Gathers static helpers for the app's media screens: system bar styling, sharing and reposting
 * through Android intents, DownloadManager downloads, a rating prompt, file moves, cache saves,
 * URI-to-path lookup and small formatters. downloadMedia stores the requested action and target
 * file in pendingAction and pendingPath before it enqueues a download, and downloadReceiver reads
 * those same fields to share, repost or announce completion, so only the most recent request is
 * remembered. Save folders all hang off getSaveDirectory, and createMediaDirectories makes them
 * before a download starts. progressDialog and rateDialog are single shared instances, and each
 * show call returns early while one is still showing.
 */
package app.util;

import app.storage.SharedPrefs;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.FileProvider;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.willy.ratingbar.BaseRatingBar;
import com.willy.ratingbar.RotationRatingBar;

import app.constants.AppConstants;
import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.activity.MainActivity;
import instagram.status.hd.images.video.downloader.activity.SplashActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import uk.co.deanwild.materialshowcaseview.IShowcaseListener;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

public class MediaUtils {

    /**
     * One shared dialog for the whole app; showProgressDialog replaces it only when it is null or
     * no longer showing, and dismissProgressDialog leaves the reference in place.
     */
    public static ProgressDialog progressDialog;
    /**
     * Set by showRateDialog and reset to null by the dialog's dismiss listener, so a non-null
     * value that is showing blocks a second dialog.
     */
    public static Dialog rateDialog;
    /**
     * Written by downloadMedia and read by downloadReceiver; "Share" and "Repost" make the
     * receiver act on pendingPath, and any other value makes it treat the broadcast as a plain
     * download.
     */
    public static String pendingAction = "";
    /**
     * Absolute path of the file that the last downloadMedia call asked for; a newer call
     * overwrites it, even if the earlier download has not finished.
     */
    public static String pendingPath = "";

    /**
     * Reads the "NightMode" preference: "no", a missing value or an empty value applies the day
     * styling; "yes" applies the styling below; any other value leaves the window unchanged.
     */
    public static void applyNightMode(Activity activity) {
        try {
            if (AppPreferences.getInstance().preferences.getString("NightMode", "") != null && AppPreferences.getInstance().preferences.getString("NightMode", "").length() > 0) {
                if (AppPreferences.getInstance().preferences.getString("NightMode", "").equals("no")) {
                    applyDayMode(activity);
                } else if (AppPreferences.getInstance().preferences.getString("NightMode", "").equals("yes")) {
                    // SplashActivity gets solid background_new bars, while other activities get a
                    // transparent status bar over the header_bg window background and a white
                    // navigation bar.
                    Window window = activity.getWindow();

                    if (activity instanceof SplashActivity) {
                        window.setStatusBarColor(activity.getColor(R.color.background_new));
                        window.setNavigationBarColor(activity.getColor(R.color.background_new));
                    } else {
                        window.setStatusBarColor(activity.getColor(android.R.color.transparent));
                        window.setNavigationBarColor(activity.getColor(R.color.white));
                    }

                    window.setBackgroundDrawable(activity.getDrawable(R.drawable.header_bg));
                    // This flag lets the window draw the system bar backgrounds, which the
                    // setStatusBarColor and setNavigationBarColor calls above need to be seen.
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                }
            } else {
                applyDayMode(activity);
            }
        } catch (Exception e) {
            // Any failure, such as a missing color or drawable, is only printed, and the window
            // keeps whatever styling it had.
            e.printStackTrace();
        }
    }

    /**
     * Same bar colors as the night branch except for the navigation bar, plus light system bar
     * flags so the bar icons are drawn dark on the light backgrounds.
     */
    public static void applyDayMode(Activity activity) {
        Window window = activity.getWindow();
        window.setNavigationBarColor(activity.getColor(R.color.background_new));

        if (activity instanceof SplashActivity) {
            window.setStatusBarColor(activity.getColor(R.color.background_new));
            // The splash screen asks for dark icons in both bars; other activities ask for them
            // only in the navigation bar, because their status bar is transparent over header_bg.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            window.setStatusBarColor(activity.getColor(android.R.color.transparent));
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        window.setBackgroundDrawable(activity.getDrawable(R.drawable.header_bg));
    }

    /**
     * Short toast centred on the screen; every user message in this class goes through here.
     */
    public static void showToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Renders the view at its current laid-out size into a new ARGB bitmap, so it has to be called
     * after layout; a width or height of zero makes Bitmap.createBitmap throw.
     */
    public static Bitmap captureView(Context context, View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        Drawable d = view.getBackground();
        // The view background is painted first, or background_new when the view has none, so
        // transparent parts of the view don't come out transparent in the bitmap.
        if (d != null) d.draw(c);
        else c.drawColor(context.getColor(R.color.background_new));
        view.draw(c);
        return bitmap;
    }

    /**
     * Limits the share to one package: it queries the activities in that package that accept
     * ACTION_SEND for the MIME type and wraps each match in a LabeledIntent carrying the URI and
     * read permission.
     */
    public static void shareToInstagram(Context context, Uri uri, String mimeType) {

        Intent instagramIntent = new Intent(Intent.ACTION_SEND);
        instagramIntent.setType(mimeType);
        instagramIntent.putExtra(Intent.EXTRA_STREAM, uri);
        instagramIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        instagramIntent.setPackage("com.instagram.android");

        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resInfoList = pm.queryIntentActivities(instagramIntent, 0);

        List<Intent> targets = new ArrayList<>();

        for (int j = 0; j < resInfoList.size(); j++) {
            ResolveInfo ri = resInfoList.get(j);
            String packageName = ri.activityInfo.packageName;
            if ("com.instagram.android".equals(packageName)) {

                // build an intent explicitly for that application
                Intent intent =
                        new LabeledIntent(packageName, ri.loadLabel(pm), ri.getIconResource());

                intent.setAction(Intent.ACTION_SEND)
                        .setPackage(packageName)
                        .setDataAndType(uri, mimeType)
                        .putExtra(Intent.EXTRA_STREAM, uri)
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // add to intent list
                targets.add(intent);
            }
        }

        // With matches, the first intent becomes the chooser's main target and the rest are passed
        // as EXTRA_INITIAL_INTENTS; for example, two matching activities give one main target and
        // one extra entry.
        if (targets.size() > 0) {

            // Read access is granted to the target package directly, as well as through the intent
            // flag, so it can open the content URI.
            context.grantUriPermission("com.instagram.android", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

            Intent chooser = Intent.createChooser(targets.remove(0), "Share");
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, targets.toArray(new Parcelable[]{}));

            context.startActivity(chooser);
        } else {
            // An empty query result means the package isn't installed or has no matching activity,
            // and only a toast is shown.
            showToast(context, "App is not installed");
        }
    }

    /**
     * insertImage copies the file at path into the MediaStore and returns a content URI string;
     * that URI is shared together with the share_txt text through a chooser.
     */
    public static void shareImage(Context context, String path) {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.share_txt));
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), path, "", null)));
            shareIntent.setType("image/*");

            context.startActivity(Intent.createChooser(shareIntent, context.getResources().getString(R.string.share_image_via)));
        } catch (Exception e) {
            // Failures, including a failed MediaStore insert, are only printed and no chooser
            // appears.
            e.printStackTrace();
        }
    }

    /**
     * Sends straight to the single package set below without a chooser. A video is shared from its
     * own file through a FileProvider URI, while an image is first copied into the MediaStore like
     * shareImage.
     */
    public static void repostToInstagram(Context context, String path, boolean isVideo) {
        try {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setPackage("com.instagram.android");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "");
            if (isVideo) {
                // The authority is the app's package name plus ".provider", so a FileProvider must
                // be registered under that name with path rules that cover the save folders.
                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(path)));
                shareIntent.setType("video/*");
            } else {
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), path, "", null)));
                shareIntent.setType("image/*");
            }

            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // The inner catch turns any failure to start the activity, such as the package being
            // missing, into the "App is not installed" toast; the outer catch covers failures
            // while building the URI.
            try {
                context.startActivity(shareIntent);
            } catch (Exception e) {
                showToast(context, "App is not installed");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares the file as video/mp4 through a FileProvider URI and a system chooser, granting read
     * access on the URI.
     */
    public static void shareVideo(Context context, String path) {
        Uri u = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(path));
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("video/mp4");
        sharingIntent.putExtra(Intent.EXTRA_STREAM, u);
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (context != null) {
            try {
                context.startActivity(Intent.createChooser(sharingIntent, "Share Video using"));
            } catch (ActivityNotFoundException exception) {
                showToast(context, "App is not installed");
            }
        }
    }

    /**
     * Its behaviour depends on the static fields rather than the broadcast: for "Share" and
     * "Repost" it acts on pendingPath for any intent it receives, without checking the intent's
     * action.
     */
    public static BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (pendingAction.equals("Share")) {
                // A path containing ".mp4" is treated as video and anything else as an image, the
                // same test downloadMedia uses on the file name.
                if (pendingPath.contains(".mp4")) {
                    shareVideo(context, pendingPath);
                } else {
                    shareImage(context, pendingPath);
                }
            } else if (pendingAction.equals("Repost")) {
                if (pendingPath.contains(".mp4")) {
                    repostToInstagram(context, pendingPath, true);
                } else {
                    repostToInstagram(context, pendingPath, false);
                }
            } else {
                String action = intent.getAction();
                // Plain downloads count only when ACTION_DOWNLOAD_COMPLETE arrives and the file at
                // pendingPath exists; it then broadcasts DOWNLOAD_COMPLETED_EVENT so open screens
                // can refresh, and shows a toast.
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                    if (new File(pendingPath).exists()) {
                        context.sendBroadcast(new Intent(AppConstants.DOWNLOAD_COMPLETED_EVENT));
                        showToast(context, "Download Completed");

                        AppPreferences.getInstance().putInt("DownloadCount", AppPreferences.getInstance().getInt("DownloadCount") + 1);

                        // The rating prompt needs at least five finished downloads, fewer than
                        // five earlier prompts and a store-visit count no higher than
                        // MAX_RETRY_COUNT; for example, the fifth download moves DownloadCount
                        // from 4 to 5 and the first prompt appears.
                        if (AppPreferences.getInstance().getInt("DownloadCount") >= 5 &&
                                AppPreferences.getInstance().getInt("RatePopupShownCount") < 5 &&
                                AppPreferences.getInstance().getInt("ratePopupMoveToPlayStoreCount") <= AppConstants.MAX_RETRY_COUNT) {
                            // The shown count goes up before the dialog is built, so a prompt that
                            // fails to display still uses one of the five showings.
                            AppPreferences.getInstance().putInt("RatePopupShownCount", AppPreferences.getInstance().getInt("RatePopupShownCount") + 1);
                            showRateDialog(context);
                        }
                    }
                }
            }
        }
    };

    /**
     * Returns true when no last-shown date is stored. Otherwise it returns true only when at least
     * RATE_POPUP_HOURS_LIMIT whole hours have passed and the store count is still below
     * MAX_RETRY_COUNT.
     */
    public static boolean shouldShowRatePopup() {
        try {
            // The empty-string default means "never shown", which returns true without parsing any
            // date.
            if (AppPreferences.getInstance().preferences.getString("ratePopupLastShowDate", "").length() == 0) return true;

            long diffHours = 0;
            try {
                Date now = new Date();
                Date before;
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                before = formatter.parse(AppPreferences.getInstance().preferences.getString("ratePopupLastShowDate", ""));
                // Integer division of the millisecond gap truncates toward zero, and Math.abs
                // makes the order of the two dates irrelevant; for example, 10:00 stored and 13:30
                // now gives -12600000 ms, -3 after division, and 3 hours.
                long diff = before.getTime() - now.getTime();
                diffHours = Math.abs(diff / (60 * 60 * 1000));
            } catch (ParseException e) {
                e.printStackTrace();
                // An unparseable stored date is replaced by the current time; diffHours stays 0
                // here, so this call returns false and later calls measure from the new date.
                SharedPrefs.Editor editor = AppPreferences.getInstance().preferences.new Editor();
                editor.putString("ratePopupLastShowDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                editor.b.apply();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Both limits come from AppConstants; the store-visit check here is strictly less
            // than, unlike the at-most check in downloadReceiver.
            if (diffHours >= AppConstants.RATE_POPUP_HOURS_LIMIT &&
                    AppPreferences.getInstance().getInt("ratePopupMoveToPlayStoreCount") < AppConstants.MAX_RETRY_COUNT) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Does nothing for a null context or while the shared dialog is already showing, so repeated
     * calls never stack spinners.
     */
    public static void showProgressDialog(Context context) {
        if (context != null) {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    return;
                }

                // ProgressDialog.show is called with no title or message, and its content is then
                // swapped for the custom progress_dialog layout on a transparent window
                // background.
                progressDialog = ProgressDialog.show(context, null, null);
                progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                progressDialog.setContentView(R.layout.progress_dialog);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the rating dialog from dialog_rate each time it is shown; the early return keeps at
     * most one on screen.
     */
    public static void showRateDialog(Context context) {
        if (rateDialog != null && rateDialog.isShowing()) return;

        try {
            rateDialog = new Dialog(context, android.R.style.Theme_Light);
            rateDialog.getWindow().setBackgroundDrawableResource(R.color.black_transparent);
            rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            rateDialog.setContentView(R.layout.dialog_rate);
            TextView tvMessage = rateDialog.findViewById(R.id.tvMessage);
            TextView tvRate = rateDialog.findViewById(R.id.tvRateUs);
            ImageView ivClose = rateDialog.findViewById(R.id.ivClose);
            ImageView ivArrow = rateDialog.findViewById(R.id.ivArrow);
            Animation upDownAnim = AnimationUtils.loadAnimation(context, R.anim.updown_anim);
            // The arrow hint runs the updown animation once and is hidden when the animation ends.
            upDownAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ivArrow.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            ivArrow.startAnimation(upDownAnim);
            RotationRatingBar ratingBar = rateDialog.findViewById(R.id.ratingBar);
            ratingBar.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {
                @Override
                public void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser) {
                    // Ratings below 4 show the message and the close icon and hide the rate
                    // button; 4 or more do the opposite, with INVISIBLE keeping the layout from
                    // shifting.
                    tvMessage.setVisibility(rating < 4 ? View.VISIBLE : View.INVISIBLE);
                    tvRate.setVisibility(rating < 4 ? View.INVISIBLE : View.VISIBLE);
                    ivClose.setVisibility(rating < 4 ? View.VISIBLE : View.INVISIBLE);
                }
            });
            tvRate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A rating of 4 or more closes the dialog, adds one to
                    // ratePopupMoveToPlayStoreCount, which downloadReceiver and
                    // shouldShowRatePopup compare with MAX_RETRY_COUNT, and opens the store page.
                    if (ratingBar.getRating() >= 4) {
                        rateDialog.dismiss();
                        AppPreferences.getInstance().putInt("ratePopupMoveToPlayStoreCount", AppPreferences.getInstance().getInt("ratePopupMoveToPlayStoreCount") + 1);
                        openPlayStore(context);
                    } else {
                        // A rating of 0 asks for stars, and a rating between 0 and 4 leaves the
                        // dialog open with no message.
                        if (ratingBar.getRating() <= 0) {
                            showToast(context, "Please select rating stars");
                        }
                        return;
                    }
                }
            });
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rateDialog.dismiss();
                }
            });
            rateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Clearing the shared reference on every dismissal, whether from the rate
                    // button or the close icon, lets the next showRateDialog call build a new
                    // dialog.
                    rateDialog = null;
                }
            });
            rateDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * path and filename are joined as plain strings, so path must end with a separator; for
     * example, ".../App/" and "a.mp4" give ".../App/a.mp4".
     */
    public static void downloadMedia(String url, String path, Context context, String filename, String action) {
        createMediaDirectories(context);

        // The pending fields are written before any branch so that downloadReceiver knows what to
        // do with the file once the download finishes.
        pendingAction = action;
        pendingPath = new File(path + filename).getAbsolutePath();
        // For "Share" and "Repost" a file already on disk is used at once without downloading;
        // otherwise the download is enqueued and downloadReceiver finishes the action later.
        if (action.equals("Share")) {
            if (!new File(path + filename).exists()) {
                showToast(context, "Download Started");

                enqueueDownload(url, path, context, filename);
            } else {
                if (filename.contains(".mp4")) {
                    shareVideo(context, pendingPath);
                } else {
                    shareImage(context, pendingPath);
                }
            }
        } else if (action.equals("Repost")) {
            if (!new File(path + filename).exists()) {
                showToast(context, "Download Started");
                enqueueDownload(url, path, context, filename);
            } else {
                if (filename.contains(".mp4")) {
                    repostToInstagram(context, pendingPath, true);
                } else {
                    repostToInstagram(context, pendingPath, false);
                }
            }
        } else {
            if (!new File(path + filename).exists()) {
                // pendingAction was just set to action, so this hides the "Download Started" toast
                // only for the "Download" action; an already-saved file only gets a toast.
                if (!pendingAction.equals("Download")) {
                    showToast(context, "Download Started");
                }
                enqueueDownload(url, path, context, filename);
            } else {
                showToast(context, "This media is already downloaded");
            }
        }
    }

    /**
     * Queues the URL with the system DownloadManager, which may use mobile data or Wi-Fi, writes
     * straight to path + filename, and shows a notification that stays after completion.
     */
    public static void enqueueDownload(String url, String path, Context context, String filename) {
        Uri u = Uri.parse(url);
        File myPath = new File(path + filename);
        DownloadManager manager;
        DownloadManager.Request dmRequest = new DownloadManager.Request(u);
        dmRequest.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        dmRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        dmRequest.setTitle("" + filename);
        dmRequest.setVisibleInDownloadsUi(true);

        dmRequest.allowScanningByMediaScanner();

        dmRequest.setDestinationUri(Uri.fromFile(myPath));

        // getSystemService and enqueue failures are reported as "No Permission", and nothing is
        // retried.
        try {
            manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            manager.enqueue(dmRequest);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(context, "No Permission");
        }

        // The scan is requested right after enqueueing, before the download has produced the file,
        // and its completion listener is empty.
        try {
            MediaScannerConnection.scanFile(context,
                    new String[]{myPath.getAbsolutePath()},
                    null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tries the market: scheme first; when no app handles it, ActivityNotFoundException falls back
     * to the web store page for the same package name.
     */
    public static void openPlayStore(Context context) {
        String packageName = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Moves rather than copies: every file is deleted after it is written, and a directory is
     * deleted after its children are moved, by which point it is empty.
     */
    public static void copyFileOrDirectory(Context context, File sourceFile, File destinationFile) throws IOException {
        if (sourceFile.isDirectory()) {
            if (!destinationFile.exists() && !destinationFile.mkdirs()) {
                // Only this directory branch lets an IOException reach the caller; the file branch
                // below catches its own IOException and just prints it.
                throw new IOException("Cannot create dir " + destinationFile.getAbsolutePath());
            }
            String[] children = sourceFile.list();
            for (int i = 0; i < children.length; i++) {
                copyFileOrDirectory(context, new File(sourceFile, children[i]), new File(destinationFile, children[i]));
            }

            deleteFile(sourceFile.getAbsolutePath());
        } else {
            try {
                File res = destinationFile.getParentFile();
                if (res != null && !res.exists() && !res.mkdirs()) {
                    throw new IOException("Cannot create dir " + res.getAbsolutePath());
                }

                // try-with-resources closes both streams before the source is deleted, even when a
                // read or write throws.
                try (InputStream in = new FileInputStream(sourceFile);
                     OutputStream out = new FileOutputStream(destinationFile)) {
                    // Transfer bytes from in to out
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                }
                deleteFile(sourceFile.getAbsolutePath());

                // Both the destination and the removed source are scanned, so the media index can
                // add the new file and drop the entry for the old one.
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(destinationFile)));
                MediaScannerConnection.scanFile(context,
                        new String[]{destinationFile.toString()},
                        null,
                        null);

                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(sourceFile)));
                MediaScannerConnection.scanFile(context,
                        new String[]{sourceFile.toString()},
                        null,
                        null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Makes the save folder and its four tool subfolders; mkdirs creates any missing parents, and
     * its result is ignored, so a failure is not reported.
     */
    public static void createMediaDirectories(Context context) {
        File myDir = new File(getSaveDirectory(context));
        if (!myDir.exists()) {
            myDir.mkdirs();
        }

        File resizedImagesDir = new File(getResizedImagesDirectory(context));
        if (!resizedImagesDir.exists()) {
            resizedImagesDir.mkdirs();
        }

        File photoGridImagesDir = new File(getPhotoGridImagesDirectory(context));
        if (!photoGridImagesDir.exists()) {
            photoGridImagesDir.mkdirs();
        }

        File collageImagesDir = new File(getCollageImagesDirectory(context));
        if (!collageImagesDir.exists()) {
            collageImagesDir.mkdirs();
        }

        File dpCreatorImagesDir = new File(getDpCreatorImagesDirectory(context));
        if (!dpCreatorImagesDir.exists()) {
            dpCreatorImagesDir.mkdirs();
        }

    }

    public static void createNoMediaFile(File sourceFolder) {
        File mediaFile = new File(sourceFolder + "/.nomedia"); //Create a ".nomedia" file to stop Gallery apps from loading your application media.
        try {
            // createNewFile returns false without error when the marker already exists, so calling
            // this again is harmless.
            mediaFile.createNewFile();
            mediaFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null or empty paths are ignored; File.delete removes a directory only when it is empty, and
     * its result isn't checked.
     */
    public static void deleteFile(String path) {
        try {
            if (path == null || path.length() <= 0) return;
            File itemToRemove = new File(path);
            if (itemToRemove.exists()) {
                itemToRemove.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales to exactly width by height without keeping the aspect ratio; for example, a 200x100
     * resource with height 50 and width 50 is scaled by 0.25 across and 0.5 down. Note the height
     * parameter comes before width.
     */
    public static String encodeResourceToBase64(Context context, int resourceId, int height, int width) {
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), resourceId);


        int widthBitmap = bm.getWidth();
        int heightBitmap = bm.getHeight();

        Matrix mat = new Matrix();
        mat.postScale((float) width / widthBitmap, (float) height / heightBitmap);

        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, widthBitmap, heightBitmap, mat, false);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect; NO_WRAP keeps the Base64 text on a
        // single line without line breaks.
        resizedBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        String encImage = Base64.encodeToString(b, Base64.NO_WRAP);

        return encImage;
    }

    /**
     * Relies on getSaveDirectory ending with a separator, giving "<save dir><app name> Collage
     * Images/".
     */
    public static String getCollageImagesDirectory(Context context) {
        return getSaveDirectory(context) + context.getString(R.string.app_name) + " Collage Images/";
    }

    /**
     * Splits the cookie header on ";" and takes the value from the first segment whose text
     * contains key anywhere; for "a=1; b=x=y" and key "b", the segment " b=x=y" yields "x=y",
     * because the limit of 2 keeps later '=' signs in the value.
     */
    public static String getCookieValue(CookieManager cookieManager, String url, String key) {
        String cookies = cookieManager.getCookie(url);
        if (cookies != null && !cookies.isEmpty()) {
            String[] cookieValues = cookies.split(";");
            for (String cookieValue : cookieValues) {
                if (cookieValue.contains(key)) {
                    String[] keyValue = cookieValue.split("=", 2);
                    return keyValue[1];
                }
            }
        }
        // null when the URL has no cookies or no segment contains the key.
        return null;
    }

    public static String getDpCreatorImagesDirectory(Context context) {
        return getSaveDirectory(context) + context.getString(R.string.app_name) + " DP Creator Images/";
    }

    /**
     * Queries only the DATA column and returns the first row's value, or null when the cursor is
     * null or empty; the finally block closes the cursor even on the early return.
     */
    public static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;

        final String column = MediaStore.MediaColumns.DATA, selectionColumn[] = {column};

        try {
            cursor = context.getContentResolver().query(uri, selectionColumn, selection, selectionArgs, null);

            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(columnIndex);
            }
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }

    /** Returns the file path for the given Uri, if possible */
    public static String getPathFromUri(Context context, Uri uri) {

        // DocumentProvider
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // ExternalStorageProvider
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // An id such as "primary:Download/a.jpg" maps to external storage plus
                // "/Download/a.jpg"; ids for other volumes fall through to the final null.
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                final String type = split[0];
                if ("primary".equalsIgnoreCase(type)) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            }
            // DownloadsProvider
            else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                String docId = DocumentsContract.getDocumentId(uri);
                // "msf:" and "raw:" ids are not row numbers, so the content is copied into the cache instead.
                if (docId != null && (docId.startsWith("msf:") || docId.startsWith("raw:"))) {
                    // The temp name takes the MIME subtype, so "image/jpeg" gives "temp.jpeg", and
                    // each copy overwrites the previous file with the same name.
                    File outFile = new File(context.getCacheDir(), "temp." + context.getContentResolver().getType(uri).split("/")[1]);
                    try (InputStream in = context.getContentResolver().openInputStream(uri);
                         OutputStream out = new FileOutputStream(outFile)) {
                        byte[] buffer = new byte[4096];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                        out.flush();
                        return outFile.getAbsolutePath();
                    } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    }
                }

                // Other download ids are treated as row numbers and appended to the public
                // downloads URI before the DATA lookup.
                return queryDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId)), null, null);
            }
            // MediaProvider
            else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // An id such as "image:42" picks the images table and looks up _id 42; the prefix
                // chooses between the image, video and audio tables.
                final String split[] = docId.split(":"), type = split[0];

                Uri contentUri = null;
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                final String selection = "_id=?";
                final String selectionArgs[] = {split[1]};

                return queryDataColumn(context, contentUri, selection, selectionArgs);
            }
        }
        // MediaStore (general)
        else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // Any other content URI is queried directly for its DATA column.
            return queryDataColumn(context, uri, null, null);
        }
        // File
        else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // File URIs already carry the path, so no query is needed.
            return uri.getPath();
        }
        return null;
    }

    public static String getPhotoGridImagesDirectory(Context context) {
        return getSaveDirectory(context) + context.getString(R.string.app_name) + " Photo Grid Images/";
    }

    public static String getResizedImagesDirectory(Context context) {
        return getSaveDirectory(context) + context.getString(R.string.app_name) + " Resized Images/";
    }

    /**
     * Picks the unit from log base 1024 of the size; for example, 1536 gives index 1 and "1.5 KB",
     * and 1 gives index 0 and "1 B". Zero and negative sizes return "0".
     */
    public static String formatFileSize(long size) {
        if(size <= 0) return "0";
        final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
        int unitIndex = (int) (Math.log10(size)/Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size/Math.pow(1024, unitIndex)) + " " + units[unitIndex];
    }

    /**
     * Uses the "Path" preference when set and otherwise Download/<app name>/ on external storage;
     * every subfolder getter appends to this string, so a stored path must end with a separator.
     */
    public static String getSaveDirectory(Context context) {
        String savePath = AppPreferences.getInstance().preferences.getString("Path", "");
        if (savePath == null || savePath.isEmpty()) {
            return Environment.getExternalStorageDirectory().toString() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + context.getString(R.string.app_name) + "/";
        } else {
            return savePath;
        }
    }

    /**
     * Returns "v" followed by versionName, or an empty string if the package lookup fails.
     */
    public static String getAppVersionName(Context context) {
        String result = "";

        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pInfo = pm.getPackageInfo(context.getPackageName(), 0);
            result = "v" + pInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Leaves the field set after dismissing; showProgressDialog's isShowing check then lets a new
     * dialog replace it, and any exception here is ignored.
     */
    public static void dismissProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Uses the active network's NetworkInfo; no active network counts as not connected.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();

        return isConnected;
    }

    public static boolean isInstagramUrl(String url) {
        Pattern postPattern = Pattern.compile("(https?:\\/\\/(?:www\\.)?instagram\\.com\\/p\\/([^/?#&]+)).*", Pattern.CASE_INSENSITIVE);
        Pattern tvPattern = Pattern.compile("(https?:\\/\\/(?:www\\.)?instagram\\.com\\/tv\\/([^/?#&]+)).*", Pattern.CASE_INSENSITIVE);
        Pattern reelPattern = Pattern.compile("(https?:\\/\\/(?:www\\.)?instagram\\.com\\/reel\\/([^/?#&]+)).*", Pattern.CASE_INSENSITIVE);
        Pattern storyPattern = Pattern.compile("(https?:\\/\\/(?:www\\.)?instagram\\.com\\/s\\/([^/?#&]+)).*", Pattern.CASE_INSENSITIVE);
        Matcher postMatcher = postPattern.matcher(url);
        Matcher tvMatcher = tvPattern.matcher(url);
        Matcher reelMatcher = reelPattern.matcher(url);
        Matcher storyMatcher = storyPattern.matcher(url);
        // matches() must cover the whole string, which the trailing .* in each pattern allows
        // after the captured segment.
        return postMatcher.matches() || tvMatcher.matches() || reelMatcher.matches() || storyMatcher.matches();
    }

    /**
     * Logs eventName with the item id, item name and content type as standard analytics
     * parameters; failures are only printed.
     */
    public static void logDownloadEvent(Context context, String itemName, String contentType, String eventName, String itemId) {
        try {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
            mFirebaseAnalytics.logEvent(eventName, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The tooltip highlights anchorView after delayMillis; tapping the target never closes it,
     * tapping elsewhere closes it only when canAutoClose is true, and each dismissal calls
     * dismissListener when one is given.
     */
    public static void showTooltip(Activity activity, boolean canAutoClose, int delayMillis, String id, View anchorView, String title, String message, String okButtonText, MainActivity.DismissListener dismissListener) {
        try {
            new MaterialShowcaseView.Builder(activity)
                    .setTarget(anchorView)
                    .setContentText(message)
                    .setTitleText(title)
                    .setContentTextColor(activity.getColor(android.R.color.white))
                    .setDismissText(okButtonText)
                    .setDismissTextColor(activity.getColor(R.color.secondary_button))
                    .setDismissOnTargetTouch(false)
                    .setDismissOnTouch(canAutoClose)
                    .setListener(new IShowcaseListener() {
                        @Override
                        public void onShowcaseDisplayed(MaterialShowcaseView showcaseView) {
                        }

                        @Override
                        public void onShowcaseDismissed(MaterialShowcaseView showcaseView) {
                            if (dismissListener != null) {
                                dismissListener.onDismiss();
                            }
                        }
                    })
                    .setShapePadding(activity.getResources().getDimensionPixelSize(R.dimen.dim_5))
                    .setTitleTextColor(activity.getColor(android.R.color.white))
                    .setMaskColour(activity.getColor(R.color.black_transparent_tooltip))
                    .setDelay(delayMillis)
                    // Shown once per id: a dismissed tooltip is not shown again.
                    .singleUse(id)
                    .show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the JPEG at full quality into path/filename, replacing any existing file. A failure
     * removes the file and reaches the caller.
     */
    public static void saveBitmapAsJpeg(Bitmap bmp, String path, String filename) throws IOException {
        File file = new File(path, filename);
        try{
            FileOutputStream output = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
            output.flush();
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
            throw e;
        }
    }

    /**
     * The file goes into the "imageview" cache folder that the other two cache savers also use, so
     * equal names overwrite each other.
     */
    public static String saveImageViewToCache(Context context, ImageView imageView, String fileName) {
        File cachePath = new File(context.getCacheDir(), "imageview");
        try {
            cachePath.mkdirs();
            // An empty fileName is replaced by TEMP_JPG_NAME.
            BitmapDrawable bitmapDrawable = (BitmapDrawable) imageView.getDrawable();
            FileOutputStream stream = new FileOutputStream(cachePath + "/" + (fileName.length() > 0 ? fileName : AppConstants.TEMP_JPG_NAME));
            bitmapDrawable.getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }

        // The same path is returned whether or not the write succeeded.
        return cachePath.getAbsolutePath() + "/" + (fileName.length() > 0 ? fileName : AppConstants.TEMP_JPG_NAME);
    }

    /**
     * Same as saveImageViewToCache but takes the bitmap directly; an empty name falls back to
     * TEMP_JPG_NAME.
     */
    public static String saveBitmapToCache(Context context, Bitmap bitmap, String fileName) {
        File cachePath = new File(context.getCacheDir(), "imageview");
        try {
            cachePath.mkdirs();
            FileOutputStream stream = new FileOutputStream(cachePath + "/" + (fileName.length() > 0 ? fileName : AppConstants.TEMP_JPG_NAME));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }

        return cachePath.getAbsolutePath() + "/" + (fileName.length() > 0 ? fileName : AppConstants.TEMP_JPG_NAME);
    }

    /**
     * PNG version of saveBitmapToCache; an empty name falls back to TEMP_PNG_NAME, so a
     * default-named PNG and a default-named JPEG don't overwrite each other.
     */
    public static String savePngToCache(Context context, Bitmap bitmap, String fileName) {
        File cachePath = new File(context.getCacheDir(), "imageview");
        try {
            cachePath.mkdirs();
            FileOutputStream stream = new FileOutputStream(cachePath + "/" + (fileName.length() > 0 ? fileName : AppConstants.TEMP_PNG_NAME));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }

        return cachePath.getAbsolutePath() + "/" + (fileName.length() > 0 ? fileName : AppConstants.TEMP_PNG_NAME);
    }
}
