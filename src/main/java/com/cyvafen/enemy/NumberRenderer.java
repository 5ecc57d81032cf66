package com.cyvafen.enemy;

import com.icg.framework.GraphicsConst;
import com.icg.framework.GraphicsGL;
import com.icg.framework.Image;

/**
 * Draws numbers from a strip of equal glyph cells: cells 0-9 are the digits, any further cells
 * are signs. With symbol set, value is the 1-based number of one cell to draw instead (11 is the
 * sign after the digits in an 11-cell strip). The whole text is placed by the anchor flags, at a
 * scale in percent.
 */
public final class NumberRenderer {
    /**
     * Draws at full size: scale 100 percent.
     */
    public static void drawNumber(GraphicsGL g, Image strip, boolean symbol, int value, int cells, int x, int y, int anchor) {
        drawNumber(g, strip, symbol, value, cells, x, y, 100, anchor);
    }

    public static void drawNumber(GraphicsGL g, Image strip, boolean symbol, int value, int cells, int x, int y, int scale, int anchor) {
        String digits = String.valueOf(value);
        // With symbol set, exactly one cell is drawn. Otherwise there is one cell per decimal
        // character of value.
        int count = symbol ? 1 : digits.length();
        // Every cell is strip width / cells wide, in integer division. An 11-cell strip 220 px
        // wide gives 20 px cells.
        int cw = strip.getWidth() / cells, ch = strip.getHeight();
        int w = cw * scale / 100, h = ch * scale / 100;
        // Placement uses the scaled width of the whole text. For 3 digits, cw 20 and scale 150, w
        // is 30, so HCENTER moves x left by 45.
        if ((anchor & GraphicsConst.HCENTER) != 0) x -= w * count / 2;
        else if ((anchor & GraphicsConst.RIGHT) != 0) x -= w * count;
        if ((anchor & GraphicsConst.VCENTER) != 0) y -= h / 2;
        else if ((anchor & GraphicsConst.BOTTOM) != 0) y -= h;
        for (int i = 0; i < count; i++) {
            // Symbol values are 1-based, so value 11 picks cell 10.
            int cell = symbol ? value - 1 : digits.charAt(i) - '0';
            // The source region is one unscaled cell. Each glyph then advances by the scaled width
            // w.
            g.drawRegion(strip, cell * cw, 0, cw, ch, GraphicsConst.LEFT | GraphicsConst.TOP, x + w * i, y, false, 0, scale);
        }
    }
}
