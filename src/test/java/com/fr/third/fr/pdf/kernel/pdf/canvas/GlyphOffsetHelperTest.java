/*
 * Tests GlyphOffsetHelper.dealWithGlyphOffset, which positions a Thai mark from its base consonant
 * and the marks already placed after that base. Fixture builders give consonants fixed advances
 * and give marks a zero advance with boxes 400 to 100 units left of the origin. The place helper
 * collects any preceding marks in order before the call. The cases check left shifts over PO_PLA
 * and FO_FAN, a rightward nudge for 0x0E49, and lifting a tone above an overlapping upper mark.
 * They also check passthrough of other input and a registered rule that runs once, after the Thai
 * rule.
 */
package com.fr.third.fr.pdf.kernel.pdf.canvas;

import com.fr.third.fr.pdf.io.font.otf.Glyph;
import org.junit.Test;

import java.util.LinkedList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

public class GlyphOffsetHelperTest {

    /**
     * Box widths of 600 and 1000 feed the shift formula; both tops are 700.
     */
    private static final Glyph PO_PLA = new Glyph(600, 0x0E1B, new int[]{0, 0, 600, 700});
    private static final Glyph FO_FAN = new Glyph(1000, 0x0E1F, new int[]{0, 0, 1000, 700});

    /**
     * Tone boxes span 820 to 980, so they overlap the upper marks' 720 to 880 span.
     */
    private static Glyph tone(int unicode) {
        return new Glyph(0, unicode, new int[]{-400, 820, -100, 980});
    }

    private static Glyph upper(int unicode) {
        return new Glyph(0, unicode, new int[]{-400, 720, -100, 880});
    }

    /**
     * The list order is the order in which the marks were placed after the base.
     */
    private static Glyph place(Glyph base, Glyph current, Glyph... others) {
        LinkedList<Glyph> list = new LinkedList<Glyph>();
        for (Glyph other : others) {
            list.add(other);
        }
        return GlyphOffsetHelper.dealWithGlyphOffset(base, current, list);
    }

    @Test
    public void toneOverTallConsonantMovesLeftOnACopy() {
        Glyph maiEk = tone(0x0E48);
        Glyph placed = place(PO_PLA, maiEk);
        // A moved mark comes back as a new glyph, and the input keeps its zero offset.
        assertNotSame(maiEk, placed);
        // ((600 + 0 - (600 >> 3) - (-100 - 400)) >> 1) - 600
        assertEquals(-88, placed.getXPlacement());
        assertEquals(0, placed.getYPlacement());
        assertEquals(0, maiEk.getXPlacement());
    }

    @Test
    public void maiThoGoesRightByHalfItsWidthButStaysAtMinus100OrLeft() {
        // -88 + 150 would pass -100
        assertEquals(-100, place(PO_PLA, tone(0x0E49)).getXPlacement());
        // ((1000 - 125 + 500) >> 1) - 1000 + 150
        assertEquals(-163, place(FO_FAN, tone(0x0E49)).getXPlacement());
    }

    @Test
    public void upperMarksOverTallConsonantMoveLeftToMinus100OrFurther() {
        int[] uppers = {0x0E31, 0x0E33, 0x0E34, 0x0E35, 0x0E36, 0x0E37, 0x0E47, 0x0E4C, 0x0E4D, 0x0E4E};
        for (int unicode : uppers) {
            Glyph mark = upper(unicode);
            Glyph placed = place(FO_FAN, mark);
            assertNotSame(mark, placed);
            // (1000 - 125 + 500) >> 1 gives 687, and 687 - 1000 gives -313, the same formula that
            // produces -88 for PO_PLA.
            assertEquals(-313, placed.getXPlacement());
        }
        // On PO_PLA the formula gives -88, which lies right of -100, so the mark is held at -100.
        assertEquals(-100, place(PO_PLA, upper(0x0E31)).getXPlacement());
    }

    @Test
    public void toneOnAnOverlappingUpperMarkIsLiftedAboveIt() {
        Glyph maiHanAkat = place(PO_PLA, upper(0x0E31));
        Glyph maiEk = place(PO_PLA, tone(0x0E48), maiHanAkat);
        // 880 top of the mark + 40 - 820 bottom of the tone; x: -100 - 15
        assertEquals(100, maiEk.getYPlacement());
        assertEquals(-115, maiEk.getXPlacement());
        // 0x0E49 adds half its 300-unit box width to -115, giving 35.
        assertEquals(35, place(PO_PLA, tone(0x0E49), maiHanAkat).getXPlacement());
    }

    @Test
    public void toneBesideAnUpperMarkItDoesNotOverlapIsNotMovedLeft() {
        // This box's 500 to 600 span stays below the tone's 820, so nothing overlaps.
        Glyph low = new Glyph(0, 0x0E31, new int[]{-400, 500, -100, 600});
        Glyph maiEk = tone(0x0E48);
        assertSame(maiEk, place(PO_PLA, maiEk, low));
        assertEquals(0, maiEk.getXPlacement());
        Glyph maiTho = tone(0x0E49);
        // With no left shift, only the 150-unit nudge applies, and it lands on a copy.
        assertEquals(150, place(PO_PLA, maiTho, low).getXPlacement());
        assertEquals(0, maiTho.getXPlacement());
    }

    @Test
    public void toneAfterALowerVowelOnlyStillMovesLeft() {
        // A lower vowel's -200 to -50 span overlaps no tone, so the plain -88 shift remains.
        Glyph saraU = new Glyph(0, 0x0E38, new int[]{-400, -200, -100, -50});
        assertEquals(-88, place(PO_PLA, tone(0x0E48), saraU).getXPlacement());
    }

    @Test
    public void everythingElsePassesUnmoved() {
        Glyph latin = new Glyph(500, 'A', new int[]{0, 0, 500, 700});
        Glyph koKai = new Glyph(600, 0x0E01, new int[]{0, 0, 600, 700});
        Glyph saraAa = new Glyph(500, 0x0E32, new int[]{0, 0, 500, 500});
        Glyph maiEk = tone(0x0E48);
        Glyph maiHanAkat = upper(0x0E31);
        assertSame(latin, place(PO_PLA, latin));
        assertSame(saraAa, place(PO_PLA, saraAa));
        // A base of 0x0E01 or null leaves the same mark object untouched.
        assertSame(maiEk, place(koKai, maiEk));
        assertSame(maiHanAkat, place(koKai, maiHanAkat));
        assertSame(maiEk, place(null, maiEk));
        assertSame(maiHanAkat, place(null, maiHanAkat));
        assertEquals(0, maiEk.getXPlacement());
    }

    @Test
    public void registeredRuleRunsOnceAfterTheThaiRule() {
        final Glyph base = new Glyph(600, 0x0E1D, new int[]{0, 0, 600, 700});
        final int[] calls = {0};
        final short[] seen = {0};
        GlyphOffset rule = new GlyphOffset() {
            @Override
            public Glyph dealWithGlyphOffset(Glyph baseGlyph, Glyph current, LinkedList<Glyph> others) {
                // The rule acts only for its own base, so every other placement passes through it
                // unchanged.
                if (baseGlyph != base) {
                    return current;
                }
                calls[0]++;
                seen[0] = current.getXPlacement();
                // Copying keeps the glyph returned by the Thai rule unmodified.
                Glyph lifted = new Glyph(current);
                lifted.setYPlacement((short) 7);
                return lifted;
            }
        };
        GlyphOffsetHelper.registerOffset(rule);
        GlyphOffsetHelper.registerOffset(rule);
        GlyphOffsetHelper.registerOffset(null);
        Glyph placed = place(base, tone(0x0E48));
        // A single call shows that the duplicate and null registrations added no extra runs; -88
        // shows the Thai shift came first.
        assertEquals(1, calls[0]);
        assertEquals(-88, seen[0]);
        assertEquals(-88, placed.getXPlacement());
        assertEquals(7, placed.getYPlacement());
    }

}
