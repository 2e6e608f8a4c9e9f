package fr.fentefen.lefigarov3.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.data.model.graphql.User;
import fr.fentefen.lefigarov3.data.model.helper.FlashOfferSubscriptionItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsBaseTest {

    /**
     * The statics are shared by every test in the JVM: a user left set would make the next test
     * premium.
     */
    @After
    public void reset() {
        CommonsBase.sUser = null;
        CommonsBase.sSpecialSubscriptionOffer = null;
    }

    @Test
    public void imageUrlAsksTheResizerOnlyForASize() {
        String url = "https://img.example/a b.jpg";
        // A width and height of zero give the url back untouched, whatever crop and format ask.
        assertEquals(url, UtilsBase.buildImageUrl(url, 0, 0, true, true));
        assertNull(UtilsBase.buildImageUrl(null, 300, 200, false, false));
        // The url is form-encoded: "a b.jpg" becomes "a+b.jpg", and ":" and "/" become %3A and
        // %2F.
        assertEquals(UtilsBase.IMAGE_SERVER + "?w=300&h=0&crop=1&fmt=png&url=https%3A%2F%2Fimg.example%2Fa+b.jpg",
                UtilsBase.buildImageUrl(url, 300, 0, true, true));
    }

    @Test
    public void datesParseAndDaysStartAtMidnight() {
        // The same instant twice: 08:30 at +01:00 is 07:30 UTC.
        assertEquals(1796887800000L, UtilsBase.getTimeMillisFromDateNew("2026-12-10T08:30:00+01:00"));
        assertEquals(1796887800000L, UtilsBase.getTimeMillisFromDateNew("2026-12-10T07:30:00.000Z"));
        // A string that does not parse gives 0, not an exception.
        assertEquals(0L, UtilsBase.getTimeMillisFromDateNew("yesterday"));

        long tomorrow = UtilsBase.getTimeMillisOfStartDay(System.currentTimeMillis(), 1);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(tomorrow);
        // None of the three is negative, so the sum is 0 only when each is.
        assertEquals(0, calendar.get(Calendar.HOUR_OF_DAY) + calendar.get(Calendar.MINUTE) + calendar.get(Calendar.MILLISECOND));
        assertTrue(tomorrow > System.currentTimeMillis());
        assertTrue(UtilsBase.isTodayDate(System.currentTimeMillis()));
        assertFalse(UtilsBase.isTodayDate(tomorrow));
    }

    @Test
    public void durationsShowHoursOnlyWhenThereAreSome() {
        assertEquals("1:05", UtilsBase.getDurationString(65));
        assertEquals("1:02:05", UtilsBase.getDurationString(3725));
    }

    @Test
    public void premiumComesFromTheUserLevelAndHidesTheHalfPriceOffer() {
        long now = System.currentTimeMillis() / 1000;
        // Times are in seconds: the offer began a minute ago and ends in 90061 s (1 day 1 h 1 min
        // 1 s), so the prefix allows for the minute having gone by.
        CommonsBase.sSpecialSubscriptionOffer = new FlashOfferSubscriptionItem(now - 60, now + 90061, 1, "", "", "", "", "", "",
                null, null, 50, "promo-50", null, null);
        assertFalse(UtilsBase.isPremium());
        assertTrue(UtilsBase.isHalfSubscriptionOfferEnable());
        assertEquals("promo-50", UtilsBase.getChurnOffer());
        assertTrue(UtilsBase.getTimeRemainingOfSpecialOffer().startsWith("1j 01h 0"));

        CommonsBase.sUser = new User("1", 1, "a@b.c", null, null, null, CommonsBase.MINIMUM_LEVEL_TO_PREMIUM, null, null);
        assertTrue(UtilsBase.isPremium());
        assertFalse(UtilsBase.isHalfSubscriptionOfferEnable());
        assertNull(UtilsBase.getChurnOffer());
    }

    @Test
    public void sha1IsLowerCaseHex() {
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", UtilsBase.SHA1("abc"));
    }
}
