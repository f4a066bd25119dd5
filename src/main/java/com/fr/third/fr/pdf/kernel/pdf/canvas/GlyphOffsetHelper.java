/*
 * Keeps one static list of offset strategies, starting with the tail handler, and passes a glyph
 * through each strategy in the order they were registered. Each strategy receives the glyph
 * returned by the one before it.
 */
package com.fr.third.fr.pdf.kernel.pdf.canvas;

import com.fr.third.fr.pdf.io.font.otf.Glyph;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class GlyphOffsetHelper {

    private final static List<GlyphOffset> offsets = new ArrayList<GlyphOffset>();

    static {
        registerOffset(new TailGlyphOffset());
    }

    public final static void registerOffset(GlyphOffset offset) {
        // Null strategies are skipped, and so are strategies already in the list by equals. The
        // first registration fixes a strategy's place in the chain.
        if (offset != null && !offsets.contains(offset)) {
            offsets.add(offset);
        }
    }

    public static Glyph dealWithGlyphOffset(Glyph baseGlyph, Glyph current, LinkedList<Glyph> others) {
        for (GlyphOffset offset : offsets) {
            if (offset != null) {
                // The result becomes the input for the next strategy, so later strategies see
                // earlier adjustments.
                current = offset.dealWithGlyphOffset(baseGlyph, current, others);
            }
        }
        return current;
    }

}
