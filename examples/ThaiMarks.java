import com.fr.third.fr.pdf.io.font.otf.Glyph;
import com.fr.third.fr.pdf.kernel.pdf.canvas.GlyphOffsetHelper;

import java.util.LinkedList;

/**
 * Plays the caller's part: places the marks of a Thai text with plain fixed metrics and prints each glyph's placement.
 * Run after the build: java -cp target/classes examples/ThaiMarks.java "ปั้น"
 */
public class ThaiMarks {

    public static void main(String[] args) {
        if (args.length == 0) {
            System.err.println("usage: java -cp target/classes examples/ThaiMarks.java \"<Thai text>\"");
            System.exit(1);
        }
        Glyph base = null;
        LinkedList<Glyph> others = new LinkedList<Glyph>();
        // Each code point is one glyph. Only non-spacing marks are placed against the last base,
        // and every other character becomes the new base.
        for (int c : args[0].codePoints().toArray()) {
            boolean mark = Character.getType(c) == Character.NON_SPACING_MARK;
            Glyph glyph;
            if (!mark) {
                glyph = new Glyph(600, c, new int[]{0, 0, 600, 700});
            } else if (c >= 0x0E48 && c <= 0x0E4B) {
                glyph = new Glyph(0, c, new int[]{-400, 820, -100, 980});
            } else {
                glyph = new Glyph(0, c, new int[]{-400, 720, -100, 880});
            }
            // The returned glyph may be a copy, and only it holds the offsets.
            Glyph placed = GlyphOffsetHelper.dealWithGlyphOffset(base, glyph, others);
            if (mark) {
                others.add(placed);
            } else {
                base = placed;
                // Earlier marks count only for their own base.
                others.clear();
            }
            System.out.printf("U+%04X x=%d y=%d%n", c, placed.getXPlacement(), placed.getYPlacement());
        }
    }

}
