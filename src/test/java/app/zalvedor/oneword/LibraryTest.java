/*
 * Robolectric tests of small helper classes: the custom font text views, the start/end side
 * resolver, the indexed list iterator and three ads helpers. Each test builds the helper directly,
 * with no activity, and checks the values it returns or the calls it forwards.
 */
package app.zalvedor.oneword;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.RemoteException;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.google.android.gms.internal.ads.zzaix;
import com.google.android.gms.internal.ads.zzdws;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;

import bc.gn.app.zalvedor.oneword.MitUtils.AdsTextFont;
import bc.gn.app.zalvedor.oneword.MitUtils.UnderlineTextView;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    @Test
    public void fontViewsTakeTheirFontOnlyWhenInflatedWithAttributes() {
        Context context = RuntimeEnvironment.getApplication();
        // Only the inflated views get an attribute set, here one that sets android:text; the plain
        // views use the Context-only constructor.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, "Privacy Policy").build();
        TextView[] inflated = {new TextFont(context, attrs), new MainPageTextFont(context, attrs),
                new AdsTextFont(context, attrs), new UnderlineTextView(context, attrs)};
        TextView[] plain = {new TextFont(context), new MainPageTextFont(context), new AdsTextFont(context), new UnderlineTextView(context)};
        for (int i = 0; i < inflated.length; i++) {
            // Each inflated view has a typeface different from its plain twin, while the plain one
            // keeps a default TextView's typeface, so the font is applied only on the
            // attribute-set path.
            assertNotEquals(plain[i].getTypeface(), inflated[i].getTypeface());
            assertEquals(new TextView(context).getTypeface(), plain[i].getTypeface());
        }
        // UnderlineTextView underlines its whole text: one span running from 0 to the text's
        // length.
        Spanned text = (Spanned) inflated[3].getText();
        UnderlineSpan[] spans = text.getSpans(0, text.length(), UnderlineSpan.class);
        assertEquals(1, spans.length);
        assertEquals(0, text.getSpanStart(spans[0]));
        assertEquals("Privacy Policy".length(), text.getSpanEnd(spans[0]));
    }

    @Test
    public void startEndResolverMapsSidesForBothDirections() {
        StartEndResolver resolver = new StartEndResolver();
        resolver.setDefaults(1, 2); // absolute left and right
        assertEquals(1, resolver.getStart());
        assertEquals(2, resolver.getEnd());
        // In RTL, start reads the right default (2) and end reads the left default (1).
        resolver.setRtl(true);
        assertEquals(2, resolver.getStart());
        assertEquals(1, resolver.getEnd());

        // With RTL on, start 5 lands on the right, and the UNDEFINED end leaves the left at its
        // default of 1. Switching to LTR moves the start override to the left, and the right falls
        // back to its default of 2.
        resolver.setOverrides(5, StartEndResolver.UNDEFINED);
        assertEquals(5, resolver.getStart());
        assertEquals(1, resolver.getLeft());
        resolver.setRtl(false);
        assertEquals(5, resolver.getLeft());
        assertEquals(2, resolver.getRight());

        // New defaults end the overrides. The left keeps its current 5, because UNDEFINED changes
        // nothing, and the end, now the right, reads 7 at once. On the next direction change, left
        // takes the kept default 1 and right stays 7, not the start override 5.
        resolver.setDefaults(StartEndResolver.UNDEFINED, 7);
        assertEquals(5, resolver.getLeft());
        assertEquals(7, resolver.getEnd());
        resolver.setRtl(true);
        assertEquals(1, resolver.getLeft());
        assertEquals(7, resolver.getRight());
    }

    @Test
    public void listPartitionIteratesFromItsOffsetToBothEnds() {
        final List<String> items = List.of("a", "b", "c");
        ListPartition<String> iterator = new ListPartition<>(new zzdws<String>() {
            public int size() {
                return items.size();
            }

            public String get(int index) {
                return items.get(index);
            }
        }, 1);
        // Starting at offset 1 skips a going forward but not going back.
        assertEquals(1, iterator.nextIndex());
        assertEquals("b", iterator.next());
        assertEquals("c", iterator.next());
        assertFalse(iterator.hasNext());
        assertThrows(NoSuchElementException.class, iterator::next);
        // previous right after next returns that same element, c, because the cursor sits just
        // after it.
        assertEquals("c", iterator.previous());
        assertEquals("b", iterator.previous());
        assertEquals("a", iterator.previous());
        // After walking back past a, the cursor is at 0, so previousIndex is -1 and one more
        // previous throws.
        assertEquals(-1, iterator.previousIndex());
        assertThrows(NoSuchElementException.class, iterator::previous);
        assertThrows(UnsupportedOperationException.class, iterator::remove);
    }

    @Test
    public void adsHelpersForwardTheirCalls() {
        List<Boolean> playing = new ArrayList<>();
        PlaybackControlHandler handler = new PlaybackControlHandler();
        // A map keyed start makes the handler pass true to the callback, and one keyed stop passes
        // false, in call order.
        handler.zza((com.google.android.gms.internal.ads.zzbdh) playing::add, Collections.singletonMap("start", ""));
        handler.zza((com.google.android.gms.internal.ads.zzbdh) playing::add, Collections.singletonMap("stop", ""));
        assertEquals(List.of(true, false), playing);

        List<String> calls = new ArrayList<>();
        new InitCallbackForwarder(null, new zzaix() {
            public void onInitializationSucceeded() {
                calls.add("succeeded");
            }

            public void onInitializationFailed(String description) {
                calls.add(description);
            }
        }).onInitializationFailed("no network");
        InitCallbackForwarder failing = new InitCallbackForwarder(null, new zzaix() {
            public void onInitializationSucceeded() throws RemoteException {
                calls.add("tried");
                throw new RemoteException("gone");
            }

            public void onInitializationFailed(String description) throws RemoteException {
                throw new RemoteException("gone");
            }
        });
        // RemoteException from the listener does not escape the forwarder: the success call still
        // runs, adding tried, and the failure call adds nothing.
        failing.onInitializationSucceeded();
        failing.onInitializationFailed("x");
        assertEquals(List.of("no network", "tried"), calls);

        // Running what create returns runs the wrapped runnable, so destroyed becomes the third
        // entry.
        DestroyRunnable.create(() -> calls.add("destroyed")).run();
        assertEquals("destroyed", calls.get(2));
        // getInstance returns the same object on each call.
        assertSame(InstanceHolder.getInstance(), InstanceHolder.getInstance());
    }
}
