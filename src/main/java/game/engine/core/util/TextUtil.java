package game.engine.core.util;

import game.engine.core.gfx.Graphics2;

import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * Text markup: "|" breaks a line ("||" leaves an empty one), and "|cRRGGBB" starts a colour
 * that the next "|" ends.
 */
public final class TextUtil {
    private TextUtil() {
    }

    /** The text in a colour given as six hex digits. */
    public static String colored(String text, String rrggbb) {
        return "|c" + rrggbb + text + "|";
    }

    /**
     * Breaks marked-up text into lines no wider than width, at spaces where it can. Each line
     * keeps the colours of its text and holds no breaks.
     */
    public static String[] wrap(String text, Font font, int width) {
        Vector lines = new Vector();
        StringBuffer chars = new StringBuffer();
        Vector colors = new Vector();
        int color = -1;
        int n = text.length();
        for (int i = 0; i <= n; i++) {
            char c = i < n ? text.charAt(i) : '|';
            if (c == '|' && i < n && color != -1) {
                color = -1;
            } else if (c == '|' && i + 7 < n && text.charAt(i + 1) == 'c' && isHex(text, i + 2)) {
                color = Integer.parseInt(text.substring(i + 2, i + 8), 16);
                i += 7;
            } else if (c == '|') {
                breakLines(chars, colors, font, width, lines);
                chars.setLength(0);
                colors.removeAllElements();
            } else {
                chars.append(c);
                colors.addElement(new Integer(color));
            }
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    private static boolean isHex(String s, int from) {
        for (int i = from; i < from + 6; i++) {
            if (Character.digit(s.charAt(i), 16) < 0) {
                return false;
            }
        }
        return true;
    }

    private static void breakLines(StringBuffer chars, Vector colors, Font font, int width, Vector lines) {
        int start = 0;
        int n = chars.length();
        do {
            while (start < n - 1 && chars.charAt(start) == ' ') {
                start++;
            }
            int end = start;
            int lastSpace = -1;
            int w = 0;
            while (end < n && (w += font.charWidth(chars.charAt(end))) <= width) {
                if (chars.charAt(end) == ' ') {
                    lastSpace = end;
                }
                end++;
            }
            if (end < n && lastSpace > start) {
                end = lastSpace + 1;
            } else if (end == start && end < n) {
                end++;
            }
            lines.addElement(markup(chars, colors, start, end));
            start = end;
        } while (start < n);
    }

    private static String markup(StringBuffer chars, Vector colors, int start, int end) {
        StringBuffer line = new StringBuffer();
        int current = -1;
        for (int i = start; i < end; i++) {
            int c = ((Integer) colors.elementAt(i)).intValue();
            if (c != current) {
                if (current != -1) {
                    line.append('|');
                }
                if (c != -1) {
                    line.append("|c").append(Integer.toHexString(0x1000000 | c).substring(1));
                }
                current = c;
            }
            line.append(chars.charAt(i));
        }
        if (current != -1) {
            line.append('|');
        }
        return line.toString();
    }

    /**
     * Draws one line made by {@link #wrap}, its first maxChars characters (all when negative),
     * in its colours or the given one; with no graphics it only counts. Returns how many
     * characters the line has.
     */
    public static int drawLine(Graphics2 g, String line, int x, int y, int color, int maxChars) {
        int count = 0;
        int current = color;
        int n = line.length();
        for (int i = 0; i < n; i++) {
            char c = line.charAt(i);
            if (c == '|' && line.startsWith("|c", i) && i + 7 < n) {
                current = Integer.parseInt(line.substring(i + 2, i + 8), 16);
                i += 7;
            } else if (c == '|') {
                current = color;
            } else {
                if (g != null && (maxChars < 0 || count < maxChars)) {
                    g.setColor(current);
                    g.drawString(String.valueOf(c), x, y, 20);
                    x += g.getGraphics().getFont().charWidth(c);
                }
                count++;
            }
        }
        return count;
    }
}
