/*
 * Moves Thai marks (code points U+0E00 to U+0E7F) relative to a base glyph by setting x and y
 * placement on a new Glyph built from the input. Tone marks U+0E48 to U+0E4B are stacked above any
 * tone or upper mark in others whose placed box they overlap. When others holds no such mark, the
 * tone is shifted left if the base is U+0E1B, U+0E1D or U+0E1F. Upper marks get the same leftward
 * shift over those bases. Glyphs outside the block are returned as given.
 */
package com.fr.third.fr.pdf.kernel.pdf.canvas;

import com.fr.third.fr.pdf.io.font.otf.Glyph;

import java.util.LinkedList;

public class TailGlyphOffset implements GlyphOffset {

    @Override
    public Glyph dealWithGlyphOffset(Glyph baseGlyph, Glyph current, LinkedList<Glyph> others) {
        // Any glyph outside the Thai block falls through and is returned unchanged.
        if (accept(current)) {
            //如果是声调
            if (isTone(current)) {
                boolean moveLeft = isMoveLeft(baseGlyph);
                //如果还有声调有穿插
                boolean hasHat = !others.isEmpty();
                if (hasHat) {
                    boolean noneRun = true;
                    for (Glyph parentGlyph : others) {
                        if (isTone(parentGlyph) || isHat(parentGlyph)) {
                            // Each matching entry adjusts the running result in turn. For U+0E49,
                            // the extra half-width shift inside checkGlyphPosition is added once
                            // per matching entry.
                            current = checkGlyphPosition(parentGlyph, current);
                            noneRun = false;
                        }
                    }
                    if (noneRun) {
                        hasHat = false;
                    }
                }
                //如果有穿插就不需要处理整体偏移了
                if (!hasHat) {
                    if (moveLeft) {
                        current = new Glyph(current);
                        int[] boxCurrent = current.getBbox();
                        int[] base = baseGlyph.getBbox();
                        // This is half of (twice the base centre, minus width/8, minus twice the
                        // mark centre), minus the base width. Example: base box x 50..550 with
                        // width 600, mark box x -200..0. That gives (600-75+200)>>1 = 362, and
                        // 362-600 = -238.
                        short xp = (short) ((((base[2] + base[0]) - (baseGlyph.getWidth() >> 3) - (boxCurrent[2] + boxCurrent[0])) >> 1) - baseGlyph.getWidth());
                        //如果是向右移动
                        if (isRightMoveTone(current)) {
                            xp = (short) (xp + ((boxCurrent[2] - boxCurrent[0]) >> 1));
                            // After adding half the mark's width, the shift is kept at least 100
                            // units left. For example, -60 becomes -100.
                            if (xp > -100) {
                                xp = -100;
                            }
                        }
                        current.setXPlacement(xp);
                    }
                }

            } else if (isHat(current)) {//如果是上尾巴
                boolean moveLeft = isMoveLeft(baseGlyph);
                if (moveLeft) {
                    current = new Glyph(current);
                    int[] boxCurrent = current.getBbox();
                    int[] base = baseGlyph.getBbox();
                    // This is the same formula as for tones, but here the -100 cap applies to
                    // every upper mark.
                    short xp = (short) ((((base[2] + base[0]) - (baseGlyph.getWidth() >> 3) - (boxCurrent[2] + boxCurrent[0])) >> 1) - baseGlyph.getWidth());
                    if (xp > -100) {
                        xp = -100;
                    }
                    current.setXPlacement(xp);
                }
            }
        }
        return current;
    }

    private boolean isMoveLeft(Glyph baseGlyph) {
        // A null base means no leftward shift, though current must be non-null.
        if (baseGlyph == null) {
            return false;
        }
        int charCode = baseGlyph.getUnicode();
        return charCode == 0x0E1B || charCode == 0x0E1D || charCode == 0x0E1F;
    }

    private boolean isTone(Glyph glyph) {
        int charCode = glyph.getUnicode();
        return charCode > 0xE47 && charCode < 0xE4C;
    }

    private boolean isRightMoveTone(Glyph glyph) {
        int charCode = glyph.getUnicode();
        return charCode == 0xE49;
    }

    private boolean isHat(Glyph glyph) {
        int charCode = glyph.getUnicode();
        return charCode == 0x0E31 || charCode == 0x0E47 || (charCode > 0x0E32 && charCode < 0x0E38) || (charCode > 0x0E4B && charCode < 0x0E4F);
    }

    private boolean accept(Glyph glyph) {
        int charCode = glyph.getUnicode();
        return charCode >= 0x0E00 && charCode < 0x0E80;
    }

    /**
     * 检查glyph的位置
     *
     * @param parentGlyph
     * @param glyph
     * @return
     */
    private Glyph checkGlyphPosition(Glyph parentGlyph, Glyph glyph) {
        // The box is read before copying. On overlap, the glyph is raised so its bottom sits 40
        // units above the parent's placed top. Example: parent top 700, parentY 0, glyph bottom
        // 500 gives +240. The short casts wrap on overflow.
        int[] boxCurrent = glyph.getBbox();
        if (inRange(parentGlyph, glyph)) {
            glyph = new Glyph(glyph);
            int parentX = parentGlyph.getXPlacement();
            int parentY = parentGlyph.getYPlacement();
            int[] boxParent = parentGlyph.getBbox();
            int yEnd = boxParent[3] + parentY;//当前的上峰
            glyph.setYPlacement((short) (glyph.getYPlacement() + yEnd - boxCurrent[1] + 40));
            glyph.setXPlacement((short) (glyph.getXPlacement() + parentX - 15));
        }
        if (isRightMoveTone(glyph)) {
            glyph = new Glyph(glyph);
            glyph.setXPlacement((short) (glyph.getXPlacement() + ((boxCurrent[2] - boxCurrent[0]) >> 1)));
        }
        return glyph;
    }

    /**
     * 判断字符是否在范围内
     *
     * @param parentGlyph
     * @param current
     * @return
     */
    private boolean inRange(Glyph parentGlyph, Glyph current) {
        // Both boxes are offset by their own placements, and they count as overlapping only when
        // they overlap on both axes.
        int[] boxParent = parentGlyph.getBbox();
        short x1 = parentGlyph.getXPlacement();
        short y1 = parentGlyph.getYPlacement();

        int[] boxCurrent = current.getBbox();
        short x2 = current.getXPlacement();
        short y2 = current.getYPlacement();

        int[] box1 = new int[]{boxParent[0] + x1, boxParent[1] + y1, boxParent[2] + x1, boxParent[3] + y1};
        int[] box2 = new int[]{boxCurrent[0] + x2, boxCurrent[1] + y2, boxCurrent[2] + x2, boxCurrent[3] + y2};
        boolean hengIn = lineInRange(box1[0], box1[2], box2[0], box2[2]);
        boolean shuIn = lineInRange(box1[1], box1[3], box2[1], box2[3]);
        return hengIn && shuIn;
    }

    /**
     * 判断线是否在range内
     *
     * @param x1s
     * @param x1e
     * @param x2s
     * @param x2e
     * @return
     */
    private boolean lineInRange(int x1s, int x1e, int x2s, int x2e) {
        // Equal starts always count. Otherwise the interval that starts first must end strictly
        // after the other starts, so [0,100] and [100,200] do not overlap.
        return x1s == x2s || (x1s < x2s ? x1e > x2s : x2e > x1s);
    }

}
