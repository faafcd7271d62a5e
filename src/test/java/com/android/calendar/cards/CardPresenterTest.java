/*
 * Runs the AI-introduction and ad card presenters against Shown, a CardController that records the
 * cards added and the card types removed. Presenters report their results through the main looper,
 * so each test idles it or polls with waitFor. The tests check three things: the introduction card
 * shows, and after its apply button is clicked it stores auto-insert and stays away; the ad card
 * is removed when no ad is served; and startQuery guards on permission and on recycling.
 */
package com.android.calendar.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.calendar.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import preferences.EventIdMapper;

/**
 * The desk card presenters against a list that records what they show (nothing in the app builds their
 * CardController yet).
 */
@RunWith(RobolectricTestRunner.class)
public class CardPresenterTest {
    private Application app;
    /**
     * JUnit builds a new test instance for each test, so these lists start empty in every test.
     */
    private final Shown shown = new Shown();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private void grant() {
        // Read and write calendar permissions both; without them startQuery does not begin, as the
        // last test checks.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
    }

    @Test
    public void aiIntroduceCardShowsAndTurningItOnStoresAutoInsert() {
        grant();
        new AiIntroducePresenter(shown).startQuery();
        idle();
        assertEquals(1, shown.cards.size());
        AiIntroduceCard card = (AiIntroduceCard) shown.cards.get(0);
        // The holder is built from the card's own layout, inflated with no parent, and bound so
        // that the apply button's click reaches the card.
        AiIntroduceCard.IntroduceViewHolder holder = new AiIntroduceCard.IntroduceViewHolder(
                LayoutInflater.from(app).inflate(R.layout.ai_introduce_card, null));
        card.bindViewHolder(holder, app);

        holder.applyButton.performClick();
        // waitFor sleeps between idles, so the work started by the click has time to finish off
        // the main thread.
        waitFor(() -> shown.cards.isEmpty());
        assertTrue(EventIdMapper.getBoolean(app, "key_auto_insert_ai_event", false));
        assertEquals("Automatic event adding is on", ShadowToast.getTextOfLatestToast());
        // once it is on, the card stays away
        new AiIntroducePresenter(shown).startQuery();
        idle();
        assertTrue(shown.cards.isEmpty());
        // The same type is removed twice: once after the apply click, and again by the second
        // query, which finds auto-insert on.
        assertEquals(List.of(12, 12), shown.removed);
    }

    @Test
    public void adPresenterRemovesItsCardWhenNoAdIsServed() {
        grant();
        new AdPresenter(shown).startQuery();
        idle();
        assertTrue(shown.cards.isEmpty());
        // One removal and no card added: with no ad the presenter only clears its slot.
        assertEquals(List.of(20), shown.removed);
    }

    /** No query without the calendar permission; a recycled presenter ignores the completion still pending. */
    @Test
    public void queriesNeedPermissionAndRecycledPresentersStayQuiet() {
        AiIntroducePresenter presenter = new AiIntroducePresenter(shown);
        presenter.startQuery();
        // Without permission no query starts, so the flag stays false at once and nothing is
        // reported after idling.
        assertFalse(presenter.mIsQuering);
        idle();
        assertTrue(shown.cards.isEmpty() && shown.removed.isEmpty());

        grant();
        presenter.startQuery();
        assertTrue(presenter.mIsQuering);
        // Recycling while the query is pending clears the flag, and the completion that arrives
        // later adds and removes nothing.
        presenter.recycle();
        idle();
        assertFalse(presenter.mIsQuering);
        assertTrue(shown.cards.isEmpty() && shown.removed.isEmpty());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) {
        // Up to 500 rounds of a 10 ms sleep and an idle, about 5 s, before the final assertion
        // fails.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The method declares no checked exceptions, so an interruption becomes a test
                // failure.
                throw new AssertionError(e);
            }
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The cards shown, by type, as a card list keeps them. */
    private class Shown implements CardController {
        final List<NewCard> cards = new ArrayList<>();
        final List<Integer> removed = new ArrayList<>();

        @Override
        public Context getContext() {
            return app;
        }

        @Override
        public Calendar getDate() {
            return Calendar.getInstance();
        }

        @Override
        public void addCard(NewCard card) {
            // A card already in the list, as judged by equals, is not added again.
            if (!cards.contains(card)) {
                cards.add(card);
            }
        }

        @Override
        public void removeCard(int cardType) {
            removed.add(cardType);
            // Every card of the type is dropped, and the type is recorded even if no such card was
            // present, so the assertions can count removal calls.
            cards.removeIf(c -> c.getCardType() == cardType);
        }

        @Override
        public RecyclerView.Adapter getAdapter() {
            return null;
        }
    }
}
