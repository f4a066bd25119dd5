// Stand-in for the font engine's glyph, which the host PDF library supplies and which can't be had here:
// a small working replacement holding only what the glyph offset rules call.
package com.fr.third.fr.pdf.io.font.otf;

public class Glyph {

    private final int width;
    private final int unicode;
    private final int[] bbox;
    private short xPlacement;
    private short yPlacement;

    public Glyph(int width, int unicode, int[] bbox) {
        this.width = width;
        this.unicode = unicode;
        this.bbox = bbox;
    }

    public Glyph(Glyph glyph) {
        this(glyph.width, glyph.unicode, glyph.bbox);
        this.xPlacement = glyph.xPlacement;
        this.yPlacement = glyph.yPlacement;
    }

    public int getWidth() {
        return width;
    }

    public int getUnicode() {
        return unicode;
    }

    public int[] getBbox() {
        return bbox;
    }

    public short getXPlacement() {
        return xPlacement;
    }

    public short getYPlacement() {
        return yPlacement;
    }

    public void setXPlacement(short xPlacement) {
        this.xPlacement = xPlacement;
    }

    public void setYPlacement(short yPlacement) {
        this.yPlacement = yPlacement;
    }

}
