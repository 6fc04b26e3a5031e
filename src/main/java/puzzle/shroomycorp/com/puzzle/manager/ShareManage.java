/*
 * Shares the app or a high score through the system share chooser. The activity's screenshot is
 * attached and the share text comes from a string template. The public entry points load a
 * template resource and pass it to the private shareApp. That method saves a PNG screenshot to the
 * app's external files directory, fills in the placeholders and starts the chooser. The image is
 * attached only when saving succeeded.
 */
package puzzle.shroomycorp.com.puzzle.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import puzzle.shroomycorp.com.puzzle.R;
import puzzle.shroomycorp.com.puzzle.utils.BitmapUtil;

public class ShareManage {

    private static void shareApp(Activity act, String shareMessage) {

        Bitmap screenShot = BitmapUtil.takeScreenShot(act);

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/PNG");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // getScreenShotFile and saveImage build the same path, so this Uri points at the file
        // saveImage writes. If the save fails, the share goes out as text only.
        File imgLocation = getScreenShotFile(act);

        if (saveImage(act, screenShot)) {
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imgLocation));
        }

        // {name} is replaced before the two variants split, so the plain and HTML texts both carry
        // the app name. {app_url} becomes an anchor in the HTML text and a bare store URL built
        // from the package name in the plain text.
        String text = shareMessage.replace("{name}", act.getString(R.string.app_name));
        String textHtml = text.replace("{app_url}", "<a href=\"" + "https://play.google.com/store/apps/details?id=" + act.getPackageName() + "\">" + "https://play.google.com/store/apps/details?id=" + act.getPackageName() + "</a>");
        text = text.replace("{app_url}", "https://play.google.com/store/apps/details?id=" + act.getPackageName());

        shareIntent.putExtra(Intent.EXTRA_TITLE, act.getString(R.string.app_name));
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.putExtra(Intent.EXTRA_HTML_TEXT, textHtml);
        act.startActivity(Intent.createChooser(shareIntent, "send"));
    }

    public static void shareHighScore(Activity act, int highScore) {
        String shareMessage = act.getString(R.string.share_intent_message_score);
        // {score} is filled in first, e.g. 1200 becomes "1200". The remaining placeholders are
        // then handled by the shared method.
        shareApp(act, shareMessage.replace("{score}", String.valueOf(highScore)));
    }

    public static void shareApp(Activity act) {
        String shareMessage = act.getString(R.string.share_intent_message_app);
        shareApp(act, shareMessage);
    }

    private static File getScreenShotFile(Activity act) {
        // The name is fixed, so each share overwrites the previous screenshot.
        return new File(act.getExternalFilesDir(null) + File.separator + "share" + ".png");
    }

    private static boolean saveImage(Activity act, Bitmap bitmap) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 is ignored. The bytes are buffered in
            // memory before the file is opened.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
            File f = getScreenShotFile(act);
            f.createNewFile();
            // Passing false for ownerOnly makes the file readable by everyone, not just this app,
            // so the receiving app can open the file path.
            f.setReadable(true, false);
            try (FileOutputStream fo = new FileOutputStream(f)) {
                fo.write(bytes.toByteArray());
            }
        } catch (IOException e) {
            return false;
        }
        return true;
    }
}
