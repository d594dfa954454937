/*
 * An anonymous WebTicketFragment records every sendResultData call as "key result", so the test
 * can see what the helper sends back to the page. The helper is built on an activity that is
 * created but never set up. Two customer storage queries, one with an empty body and one with a
 * list request, must each be answered with error_query.
 */
package de.talnolor.ticketing.web;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ticket.web.WebTicketFragment;

/**
 * The shop page's customer storage queries: each one gets its result under the key runQuery returns.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EosDataRequestHelperTest {

    @Test
    public void storageQueryWithoutBodyOrKnownRequestIsAnswered() {
        List<String> results = new ArrayList<>();
        WebTicketFragment page = new WebTicketFragment("https://127.0.0.1/", null, null, null, false) {
            @Override
            public void sendResultData(String key, String provider, String result, String value) {
                results.add(key + " " + result);
            }
        };
        EosDataRequestHelper helper = new EosDataRequestHelper(Robolectric.buildActivity(Activity.class).get(), page);

        String empty = helper.runQuery("eos_shop_customer_storage", "");
        String list = helper.runQuery("eos_shop_customer_storage", "{\"name\":\"n\",\"key\":\"k\",\"request\":\"list\"}");

        // Each key returned by runQuery must come back paired with error_query, in call order, so
        // the keys also tie each answer to its own query.
        assertEquals(Arrays.asList(empty + " error_query", list + " error_query"), results);
    }
}
