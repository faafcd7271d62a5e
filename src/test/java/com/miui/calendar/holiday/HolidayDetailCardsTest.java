/*
 * Builds the local cards of a holiday's detail list through LocalMultiCard.getSingleCard, asking
 * for each by show type, and checks what each card shows. The helper card() creates a
 * LocalSingleCard for a show type, stamps the same show type on the schema and binds the data.
 * bind() then inflates the card's own layout and binds a view holder at position 0, which gives a
 * real view tree that the assertions search by id. A fully set-up Activity is the context for
 * every card, so a click that starts an activity can be read back from that activity's shadow.
 */
package com.miui.calendar.holiday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.calendar.common.ActionSchema;
import com.android.calendar.common.ModuleSchema;
import com.miui.calendar.card.Card;
import com.miui.calendar.card.CardAdapter;
import com.miui.calendar.card.multi.LocalMultiCard;
import com.miui.calendar.card.schema.LocalCardSchema;
import com.miui.calendar.card.single.SingleCard;
import com.miui.calendar.card.single.local.LocalSingleCard;
import com.miui.calendar.util.UserNoticeUtil;
import com.xiaomi.calendar.Hosts;
import com.xiaomi.calendar.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/** The local cards of a holiday's detail list, made as HolidayCardFactory makes them (by show type). */
@RunWith(RobolectricTestRunner.class)
public class HolidayDetailCardsTest {
    /**
     * Handed to every getSingleCard call in card(); JUnit makes a new test instance per test, so
     * cards made in one test never share this map with the next.
     */
    private final Map<String, SingleCard> mCards = new HashMap<>();
    private Activity mActivity;

    @Before
    public void setUp() {
        // Hosts are registered and the user notice agreed before the activity is built, so each
        // test starts from the same application setup.
        Hosts.register(RuntimeEnvironment.getApplication());
        UserNoticeUtil.setUserNoticeAgreed(RuntimeEnvironment.getApplication(), true);
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void descriptionAndFactsShowTheirTextsAndAShareCardNeedsAnImage() {
        LocalCardSchema description = new LocalCardSchema();
        description.description = "Founding of the republic";
        View descriptionView = bind(9, description);
        // A description card hides its title row and shows only the description text.
        assertEquals(View.GONE, descriptionView.findViewById(R.id.title_root).getVisibility());
        assertEquals("Founding of the republic", text(descriptionView, R.id.description));

        LocalCardSchema facts = new LocalCardSchema();
        facts.params = Arrays.asList(pair("Date", "1 October"), pair("Days off", "7"));
        // Each name/value map in params becomes one child row of the container; index 1 is the
        // second pair, Days off with 7.
        android.view.ViewGroup rows = bind(11, facts).findViewById(R.id.container);
        assertEquals(2, rows.getChildCount());
        assertEquals("Days off", text(rows.getChildAt(1), R.id.title));
        assertEquals("7", text(rows.getChildAt(1), R.id.content));

        // With an empty schema there is no image, and show type 19 then reports that it should not
        // be displayed.
        assertFalse(card(19, new LocalCardSchema()).needDisplay());
    }

    @Test
    public void twoServicesShareOneRowAndEachOpensItsAction() {
        LocalCardSchema services = new LocalCardSchema();
        services.actionList = Arrays.asList(service("Tickets", "https://example.org/tickets"),
                service("Weather", "https://example.org/weather"));
        View view = bind(10, services);
        // With two services the first content slot stays hidden and the second one is shown, with
        // the second service, Weather, as title2.
        assertEquals(View.GONE, view.findViewById(R.id.content_root1).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.content_root2).getVisibility());
        assertEquals("Weather", text(view, R.id.title2));
        // Clicking the second item starts an activity whose data is that service's callWebView
        // url, read back from the activity's shadow.
        view.findViewById(R.id.item2).performClick();
        Intent opened = shadowOf(mActivity).getNextStartedActivity();
        assertEquals("https://example.org/weather", opened.getDataString());
    }

    private LocalSingleCard card(int showType, LocalCardSchema schema) {
        LocalSingleCard card = (LocalSingleCard) LocalMultiCard.getSingleCard(mActivity, Card.ContainerType.HOLIDAY,
                Calendar.getInstance(), new CardAdapter(mActivity, new ListView(mActivity), false), showType, mCards);
        // The show type is copied onto the schema before binding, so the card and its data name
        // the same type.
        schema.showType = showType;
        card.bindCardData(schema);
        return card;
    }

    private View bind(int showType, LocalCardSchema schema) {
        LocalSingleCard card = card(showType, schema);
        // Inflated with no parent, from the layout id that the card itself gives.
        View view = LayoutInflater.from(mActivity).inflate(card.getLayoutId(), null);
        card.bindView(card.createViewHolder(view), 0);
        return view;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Facts rows are given as maps with exactly two keys, name and value.
     */
    private static Map<String, String> pair(String name, String value) {
        Map<String, String> pair = new HashMap<>();
        pair.put("name", name);
        pair.put("value", value);
        return pair;
    }

    /**
     * A service is a module with one callWebView action whose params carry the url the click
     * should open.
     */
    private static ModuleSchema service(String title, String url) {
        ModuleSchema module = new ModuleSchema();
        module.title = title;
        ActionSchema action = new ActionSchema();
        action.actionName = "callWebView";
        action.actionParams = new ActionSchema.ParamsSchema();
        action.actionParams.url = url;
        module.actionList = Arrays.asList(action);
        return module;
    }
}
