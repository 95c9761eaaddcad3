/*
 * Runs the Daily tab and the word list against the AppHost stub, which each test primes with a
 * JSON body for one path before opening the screen. The helpers build numbered entries, open the
 * screen and drive the main looper until the Volley response has landed. The tests then check the
 * parsed counts, the text shown, the More button and speech. Two of the tests show that a missing
 * key in any entry ends parsing at that entry.
 */
package in.qtime.spokenenglishguru;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import apphost.AppHost;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppHostPagesTest {

    /**
     * A fresh host for each test instance. Its constructor points the HTTP proxy at itself, so the
     * app's app.example requests reach it.
     */
    private final AppHost appHost = new AppHost();

    @After
    public void stopAppHost() {
        // Frees the server's port after each test. The next test's constructor sets the proxy
        // properties again for its own server.
        appHost.stop();
    }

    /** Volley hands its responses over on the main looper: runs it until done, for up to 5 s. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 10 ms give the 5 s cap. On timeout the loop returns quietly, and the
        // asserts that follow report the failure.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String entry(int n) {
        // Single-quoted JSON, which org.json reads leniently. n varies the hindi, sms and english
        // values so a test can tell which entry is on screen.
        return "{'mainscn':'s','hindi':'नमस्ते " + n + "','sms':'sms " + n + "','english':'Hello " + n + "','udate':'d'}";
    }

    private static String word(int n) {
        // n fills the last digit of the date, so word(1) gives 2026-12-01; this only works for n
        // from 1 to 9.
        return "{'word':'word" + n + "','meening':'मतलब','useone':'one','usetwo':'two','date':'2026-12-0" + n + "'}";
    }

    private tabDaily openDaily(String body) throws InterruptedException {
        appHost.serve("/englishguru/engappnew/jdofday.php", body);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tabDaily daily = (tabDaily) main.getSupportFragmentManager().findFragmentByTag("Daily");
        // Waits on the fragment's DailyList. If the request fails, the list stays empty and the
        // wait runs out after 5 s.
        idleUntil(() -> !daily.DailyList.isEmpty());
        return daily;
    }

    private RecyclerView openWordList(String body) throws InterruptedException {
        appHost.serve("/englishguru/engappnew/jwordlist.php", body);
        QuestionList list = Robolectric.buildActivity(QuestionList.class).setup().get();
        // QuestionList sets a bare RecyclerView as its content, so the RecyclerView is the first
        // child of android.R.id.content.
        RecyclerView words = (RecyclerView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        idleUntil(() -> words.getChildCount() > 0);
        return words;
    }

    @Test
    public void dailyShowsTheLastEntry() throws Exception {
        tabDaily daily = openDaily("[" + entry(1) + "," + entry(2) + "]");
        // Both entries are parsed, but the views show the last one, entry(2).
        assertEquals(2, daily.DailyList.size());
        assertEquals("नमस्ते 2", daily.tvHindi.getText().toString());
        assertEquals("sms 2", daily.tvSMS.getText().toString());
        assertEquals("Hello 2", daily.tvEng.getText().toString());
    }

    @Test
    public void dailyEntryMissingAKeyEndsTheLoop() throws Exception {
        // The middle object lacks most keys, so parsing stops there: entry(3) is never read and
        // entry(1) stays on screen.
        tabDaily daily = openDaily("[" + entry(1) + ",{'hindi':'h'}," + entry(3) + "]");
        assertEquals(1, daily.DailyList.size());
        assertEquals("Hello 1", daily.tvEng.getText().toString());
    }

    @Test
    public void moreOpensTheWordListOnlineAndToastsOffline() throws Exception {
        tabDaily daily = openDaily("[" + entry(1) + "]");
        daily.btnMore.performClick();
        // More sets Global.adpt to 2 before it starts QuestionList.
        assertEquals(2, Global.adpt);
        assertEquals(QuestionList.class.getName(), shadowOf(daily.getActivity()).getNextStartedActivity().getComponent().getClassName());

        // With no active network, the next click only shows a toast and starts nothing.
        TabsTest.goOffline();
        daily.btnMore.performClick();
        assertEquals("No Internet!!!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(daily.getActivity()).getNextStartedActivity());
    }

    @Test
    public void wordListShowsEachServedWordInARow() throws Exception {
        RecyclerView words = openWordList("[" + word(1) + "," + word(2) + "]");
        assertEquals(2, words.getChildCount());
        int[] ids = {R.id.tv_MainWord, R.id.tv_Meaning, R.id.tv_Use1, R.id.tv_Use2, R.id.tv_date};
        String[][] rows = {{"word1", "मतलब", "one", "two", "2026-12-01"}, {"word2", "मतलब", "one", "two", "2026-12-02"}};
        for (int row = 0; row < 2; row++) {
            for (int i = 0; i < ids.length; i++) {
                assertEquals(rows[row][i], ((TextView) words.getChildAt(row).findViewById(ids[i])).getText().toString());
            }
        }
    }

    @Test
    public void speakButtonSpeaksItsRowsWord() throws Exception {
        RecyclerView words = openWordList("[" + word(1) + "," + word(2) + "]");
        words.getChildAt(1).findViewById(R.id.btnSpeakWordList).performClick();
        // The view's context is the QuestionList itself. The speech shadow records the last text
        // spoken, here the second row's word.
        assertEquals("word2", shadowOf(((QuestionList) words.getContext()).textToSpeech).getLastSpokenText());
    }

    @Test
    public void wordListEntryMissingAKeyEndsTheList() throws Exception {
        RecyclerView words = openWordList("[" + word(1) + ",{'word':'w'}," + word(3) + "]");
        // This counts adapter items rather than child views; only word(1) is parsed.
        assertEquals(1, words.getAdapter().getItemCount());
    }
}
