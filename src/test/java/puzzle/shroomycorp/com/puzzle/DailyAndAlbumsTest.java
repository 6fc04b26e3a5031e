/*
 * Robolectric tests of the picture-type screen's daily and albums tiles, and of the daily-page
 * scraper. A local HTTP server plays the daily web page from files under stubs/daily. The Albums
 * content provider plays the gallery a picked image comes from. The tests drive the app through
 * AppDriver's clicks and waits and check the screens reached. They also check the Puzzle rows that
 * ActiveAndroid saved.
 */
package puzzle.shroomycorp.com.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import puzzle.shroomycorp.com.puzzle.models.Picture;
import puzzle.shroomycorp.com.puzzle.ui.PuzzleFragment;
import puzzle.shroomycorp.com.puzzle.ui.SelectPieceCountFragment;
import puzzle.shroomycorp.com.puzzle.ui.view.PuzzleTypeView;
import puzzle.shroomycorp.com.puzzle.viewmodels.DailyPictureViewmodel;

/** The daily puzzle from its web page, and a picture picked from the albums. */
public class DailyAndAlbumsTest extends AppDriver {

    /**
     * Indexed by Calendar.DAY_OF_WEEK, which runs from 1 (Sunday) to 7 (Saturday), so slot 0 stays
     * empty. The scraper test names day 0 "cover" instead.
     */
    private static final String[] DAYS = {"", "sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday"};

    /** Serves stubs/daily where api_daily_url points, as the README's command does. */
    static HttpServer serveDailyPage() throws IOException {
        // Listens on loopback at the port the app's daily URL points to. A backlog of 0 makes
        // HttpServer use the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8642), 0);
        server.createContext("/", exchange -> {
            // The request path is joined under stubs/daily in the working directory, so
            // /monday.png reads stubs/daily/monday.png.
            File file = new File("stubs/daily", exchange.getRequestURI().getPath());
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            // A missing file gets 404. A length of -1 tells HttpServer that no body follows, which
            // also covers an empty file.
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
            // Closing the body stream completes the exchange.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        // With no executor set, requests are handled on a thread the server starts. The app's
        // background fetches can reach it while the test advances the main looper.
        server.start();
        return server;
    }

    /** The albums: serves stubs/daily's pictures, and any other file as plain text. */
    public static class Albums extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // The type is chosen only from the extension, so notes.txt reports text/plain and the
            // app takes it as a wrong format.
            return uri.getPath().endsWith(".png") ? "image/png" : "text/plain";
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(new File("stubs/daily", uri.getLastPathSegment()), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Searches the view tree depth first for a TextView whose text equals the given string
     * exactly.
     */
    private boolean showsText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void pickFromAlbums(Uri picked) {
        // Albums is the last tile both with the daily tile (3 tiles) and without it (2 tiles).
        clickTile(grid().getCount() - 1);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // Answers the pick as the gallery would, with the chosen URI as the result's data. The 50
        // ms that follow let the app handle the result.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        advance(50);
    }

    @Test
    public void dailyTileShowsTodaysPictureFromThePageAndPlaysIt() throws IOException {
        HttpServer server = serveDailyPage();
        try {
            click(current().getView().findViewById(R.id.btn_start));
            // Three tiles mean the page was reached. The daily tile must also have loaded its
            // image before its item is read.
            waitUntil("the daily picture", () -> grid().getChildCount() == 3
                    && ((PuzzleTypeView) grid().getChildAt(1)).isLoaded());
            Picture daily = (Picture) grid().getItemAtPosition(1);
            assertEquals(activity.getString(R.string.select_picture_type_daily_puzzle), tileText(1, R.id.txt_title));
            String today = DAYS[Calendar.getInstance().get(Calendar.DAY_OF_WEEK)];
            // The daily picture's URI is today's image from the served page, for example
            // monday.png on a Monday.
            assertEquals("http://127.0.0.1:8642/" + today + ".png", daily.getmUri().toString());

            clickTile(1);
            assertTrue(current() instanceof SelectPieceCountFragment);
            startPuzzle();
            assertTrue(current() instanceof PuzzleFragment);
            assertEquals(daily.getId(), savedPuzzles().get(0).getPictureId());
            // The seek bar is never touched, so the puzzle keeps the default side of 2: two rows.
            assertEquals(2, pieces(R.id.puzzle).length);
        } finally {
            // stop(0) closes at once, freeing the port, so the next test finds nothing listening
            // there.
            server.stop(0);
        }
    }

    @Test
    public void withoutTheDailyPageItsTileIsDropped() {
        click(current().getView().findViewById(R.id.btn_start));
        // With no server on the port, the daily tile is dropped. The wait covers the time the
        // fetch takes to fail.
        waitUntil("the daily tile to go", () -> grid().getCount() == 2);
        // A few frames let the grid lay out its children again before tiles are read.
        advance(50);
        assertEquals(activity.getString(R.string.select_picture_type_pictures), tileText(0, R.id.txt_title));
        assertEquals(activity.getString(R.string.select_picture_type_albums), tileText(1, R.id.txt_title));
    }

    @Test
    public void aPickedImagePlaysAndAnotherFileTypeShowsAnAlert() {
        // Registers the fake gallery under the authority the picked URIs use.
        Robolectric.setupContentProvider(Albums.class, "puzzle.test.albums");
        click(current().getView().findViewById(R.id.btn_start));

        pickFromAlbums(Uri.parse("content://puzzle.test.albums/notes.txt"));
        String alert = activity.getString(R.string.select_picture_error_incorrect_format);
        waitUntil("the alert", () -> showsText(activity.getWindow().getDecorView(), alert));

        Uri image = Uri.parse("content://puzzle.test.albums/monday.png");
        pickFromAlbums(image);
        assertTrue(current() instanceof SelectPieceCountFragment);
        // The piece-count screen has already cut its preview from the picked image.
        assertNotNull(pieces(R.id.puzzleview));
        startPuzzle();
        assertTrue(current() instanceof PuzzleFragment);
        // For a picked image, the saved picture id is the content URI string itself.
        assertEquals(image.toString(), savedPuzzles().get(0).getPictureId());
    }

    private List<Object> scrape(DailyPictureViewmodel daily) {
        final List<Object> reports = new ArrayList<>();
        // Collects every value reported under KEY_IMAGES_UPDATED. Returning the list lets the test
        // check that exactly one report came and what it carried.
        daily.addPropertyChangeListener(DailyPictureViewmodel.KEY_IMAGES_UPDATED, reports::add);
        waitUntil("the scraper's report", () -> !reports.isEmpty());
        return reports;
    }

    @Test
    public void scraperKeepsImgTagsWithMoreThanThreeAttributesAndReportsAFailedConnection() throws IOException {
        HttpServer server = serveDailyPage();
        try {
            DailyPictureViewmodel daily = new DailyPictureViewmodel(activity);
            // One report of true means the page was scraped.
            assertEquals(Arrays.<Object>asList(true), scrape(daily));
            assertTrue(daily.isDoneScraping());
            // Eight URLs are checked: 0 is the cover, and 1 to 7 are the days in DAYS order. A
            // two-attribute img tag on the page must not shift them.
            for (int day = 0; day < DAYS.length; day++) {
                String name = day == 0 ? "cover" : DAYS[day];
                assertEquals("the logo has only two attributes", "http://127.0.0.1:8642/" + name + ".png", daily.getImageUrlForDay(day));
            }
        } finally {
            server.stop(0);
        }

        // The server has stopped, so this scrape reports false. The viewmodel then has no data and
        // is not marked done.
        DailyPictureViewmodel unreachable = new DailyPictureViewmodel(activity);
        assertEquals(Arrays.<Object>asList(false), scrape(unreachable));
        assertFalse(unreachable.hasData());
        assertFalse(unreachable.isDoneScraping());
    }
}
