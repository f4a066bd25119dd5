/*
 * Contract for returning a possibly repositioned glyph, given a base glyph and a list of other
 * glyphs.
 */
package com.fr.third.fr.pdf.kernel.pdf.canvas;

import com.fr.third.fr.pdf.io.font.otf.Glyph;

import java.util.LinkedList;

public interface GlyphOffset {
    Glyph dealWithGlyphOffset(Glyph baseGlyph, Glyph current, LinkedList<Glyph> others);
}
