/*
 * Checks, under Robolectric, what the root checker screen shows and shares, and how
 * Utils.findBinary picks a file. Tests that need an su or other binary plant real files under
 * /data with create, and removeCreated deletes them after every test so no test sees another's
 * files. Each test starts a fresh activity through launch, then reads the status text, the icon's
 * resource id or the table rows through the helpers.
 */
package acs.pt.rootchecker;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RootCheckerActivityTest {

    /** Folders and files a test made under /data, in the order made (this machine has no /data). */
    private final List<File> created = new ArrayList<>();

    /**
     * Makes the file and any missing folders above it, recording each folder outermost first, then
     * the file, but the file only if this call made it.
     */
    private File create(String path) throws IOException {

        File file = new File(path);
        List<File> missing = new ArrayList<>();
        // Walks up from the parent until an existing folder; for /data/local/su with no /data this
        // records /data, then /data/local.
        for (File dir = file.getParentFile(); !dir.exists(); dir = dir.getParentFile()) {
            missing.add(0, dir);
        }
        created.addAll(missing);
        file.getParentFile().mkdirs();
        if (file.createNewFile()) {
            created.add(file);
        }
        return file;
    }

    @After
    public void removeCreated() {

        // Deletes in reverse order so each file goes before its folder and each inner folder
        // before its outer one, since a folder that still holds anything is not deleted.
        for (int i = created.size() - 1; i >= 0; i--) {
            created.get(i).delete();
        }
    }

    private static RootCheckerActivity launch() {

        return Robolectric.buildActivity(RootCheckerActivity.class).setup().get();
    }

    /**
     * Maps each row's first cell to its second; the LinkedHashMap keeps screen order so tests can
     * compare order as well as content.
     */
    private static Map<String, String> rows(RootCheckerActivity activity) {

        Map<String, String> rows = new LinkedHashMap<>();
        TableLayout table = activity.findViewById(R.id.content_table_layout);
        for (int i = 0; i < table.getChildCount(); i++) {
            TableRow row = (TableRow) table.getChildAt(i);
            rows.put(((TextView) row.getChildAt(0)).getText().toString(), ((TextView) row.getChildAt(1)).getText().toString());
        }
        return rows;
    }

    private static int imageResource(RootCheckerActivity activity) {

        // Robolectric records which resource a drawable was built from, which tells the two status
        // icons apart.
        return shadowOf(((ImageView) activity.findViewById(R.id.root_status_img)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void withoutSuTheScreenSaysNotRootedAndTheAdViewGetsItsRequest() {

        RootCheckerActivity activity = launch();

        assertEquals("NOT ROOTED", ((TextView) activity.findViewById(R.id.root_status)).getText().toString());
        assertEquals(R.mipmap.ic_cancel_white_48dp, imageResource(activity));
        // AdView.loadAd here sets a light grey background, so a non-null background shows the
        // activity passed it a request.
        assertNotNull(activity.findViewById(R.id.adView).getBackground());
    }

    @Test
    public void anSuFileInASearchedFolderMakesTheScreenSayRooted() throws IOException {

        create("/data/local/su");
        RootCheckerActivity activity = launch();

        assertEquals("ROOTED", ((TextView) activity.findViewById(R.id.root_status)).getText().toString());
        assertEquals(R.mipmap.ic_check_circle_white_48dp, imageResource(activity));
        assertEquals("/data/local/su", rows(activity).get("Root binary"));
    }

    @Test
    public void findBinaryReturnsTheFileInTheFirstSearchedFolderOrNull() throws IOException {

        assertNull(Utils.findBinary("rootchecker-test-binary"));

        create("/data/local/rootchecker-test-binary");
        // Expecting the xbin file over the /data/local one shows /data/local/xbin is searched
        // first.
        File first = create("/data/local/xbin/rootchecker-test-binary");

        assertEquals(first, Utils.findBinary("rootchecker-test-binary"));
    }

    @Test
    public void theTableShowsTheBinariesThenTheBuildPropertiesInOrderWithEmptyValuesAsNa() {

        // Blank brand and release let the test check how empty build values appear.
        ShadowBuild.setBrand("");
        ShadowBuild.setVersionRelease("");
        Map<String, String> expected = new LinkedHashMap<>();
        expected.put("Root binary", "n/a");
        expected.put("Busybox binary", "n/a");
        expected.putAll(Utils.getDeviceInfo());

        Map<String, String> rows = rows(launch());

        // Comparing entry lists rather than maps checks order too: the two binary rows, then the
        // getDeviceInfo entries in their own order.
        assertEquals(new ArrayList<>(expected.entrySet()), new ArrayList<>(rows.entrySet()));
        assertEquals("n/a", rows.get("Brand"));
        assertEquals("", rows.get("Release"));
    }

    @Test
    public void shareSendsTheStatusLineAndEveryEntryAsPlainText() {

        RootCheckerActivity activity = launch();
        activity.findViewById(R.id.shareFab).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();

        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        assertEquals("> Device not rooted", sent.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("> Device not rooted", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        // The expected text is the status line, a blank line, then one "name: value" line per
        // table row.
        StringBuilder text = new StringBuilder("> Device not rooted\n\n");
        for (Map.Entry<String, String> row : rows(activity).entrySet()) {
            text.append(row.getKey()).append(": ").append(row.getValue()).append('\n');
        }
        assertEquals(text.toString(), sent.getStringExtra(Intent.EXTRA_TEXT));
    }
}
