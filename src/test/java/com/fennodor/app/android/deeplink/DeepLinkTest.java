/*
 * Exercises the four deep-link types, PageLink, OpenPageLink, SinchLink and PexipLink: which
 * strings count as valid, what each extracts, and that each survives writing to and reading from a
 * Parcel. roundTrip serves all the parcel checks, and the Pexip case also reads the raw parcel to
 * fix its field order.
 */
package com.fennodor.app.android.deeplink;

import static org.junit.Assert.*;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The four link parsers: valid and invalid shapes, and their parcel round trips.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    /**
     * Writes the link, then rewinds to position 0, because reading starts at the current position,
     * which after writing is the end of the data.
     */
    private static <T extends Parcelable> T roundTrip(Parcelable link, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        link.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    @Test
    public void pageLinks() {
        PageLink page = new PageLink("sampleapp://page/home", "v1", "https://w");
        assertTrue(page.isValid());
        assertEquals("/home", page.getPage());
        assertFalse(new PageLink("sampleapp://home", "v1", "https://w").isValid());
        assertEquals(PageLink.class, roundTrip(page, PageLink.CREATOR).getClass());
        assertEquals("/home", roundTrip(page, PageLink.CREATOR).getPage());

        // The "v1" path segment matches the second argument, the page is what follows "/page/app",
        // and getAppId returns the third argument.
        OpenPageLink open = new OpenPageLink("https://h/v1/page/app/profile", "v1", "https://w");
        assertTrue(open.isValid());
        assertEquals("/profile", open.getPage());
        assertEquals("https://w", open.getAppId());
        assertFalse(open.hasPage());
        // With "v2" against the expected "v1" the link is invalid and getAppId gives null.
        OpenPageLink other = new OpenPageLink("https://h/v2/page/app/profile", "v1", "https://w");
        assertFalse(other.isValid());
        assertNull(other.getAppId());
        assertTrue(other.hasPage());
        OpenPageLink copy = roundTrip(open, OpenPageLink.CREATOR);
        assertEquals("/profile", copy.getPage());
        assertEquals("https://w", copy.getAppId());
    }

    @Test
    public void callLinks() {
        // Validity needs both the call and user query parameters; an empty call value is still
        // valid but marked incomplete.
        SinchLink sinch = new SinchLink(Uri.parse("sampleapp://app.my.portal.example/sinch?call=c1&user=u1"));
        assertTrue(sinch.isValid());
        assertFalse(sinch.isIncomplete());
        assertEquals("c1", roundTrip(sinch, SinchLink.CREATOR).getCallId());
        SinchLink empty = new SinchLink(Uri.parse("sampleapp://x/sinch?call=&user=u1"));
        assertTrue(empty.isValid());
        assertTrue(empty.isIncomplete());
        // A missing user parameter, or a call id in the path instead of the query, makes the link
        // invalid.
        assertFalse(new SinchLink(Uri.parse("sampleapp://x/sinch?call=c1")).isValid());
        assertFalse(new SinchLink(Uri.parse("sampleapp://x/sinch/c1")).isValid());

        // Two segments must follow the numeric id: "/pexip/42/host/audio" is valid, "/pexip/42" is
        // not.
        assertTrue(new PexipLink("https://h/pexip/42/host/audio").isValid());
        assertFalse(new PexipLink("https://h/pexip/42").isValid());
        PexipLink pexip = roundTrip(new PexipLink("https://h/pexip/42/host/audio"), PexipLink.CREATOR);
        // Reads the parcel by hand to fix its layout: the id string, then "host", then a byte that
        // is 1 for this link.
        Parcel parcel = Parcel.obtain();
        pexip.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals("42", parcel.readString());
        assertEquals("host", parcel.readString());
        assertEquals(1, parcel.readByte());
    }
}
