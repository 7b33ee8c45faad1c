import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class TextWrap
{
    public TextWrap() { }
    
    /**
     * Each wrapped line is drawn one font height below the previous one, all with the same anchor.
     */
    public static final void drawWrapped(Graphics g, String text, int x, int y,
    int width, int anchor, int color, Font font)
    {
        g.setFont(font);
        g.setColor(color);
        Vector lines = wrapLines(text, g.getFont(), width, " ,?!");
        
        for (int i = 0; i < lines.size(); i++)
        {
            g.drawString((String)lines.elementAt(i), x, y +
            g.getFont().getHeight() * i, anchor);
        }
    }
    
    /**
     * Line count times font height; empty text gives 0.
     */
    public static final int wrappedHeight(String text, Font font, int width)
    {
        Vector lines = wrapLines(text, font, width, " ,?!");
        
        return lines.size() * font.getHeight();
    }
    
    /**
     * get lines of text wrapped to width specified based on font. Characters
     * sent in separators are given priority for separating lines.
     * @param text text to be wrapped
     * @param font font for drawing text
     * @param width max line width
     * @param separators string is composed of chars to utilize for line breaks
     */
    public static final Vector wrapLines(String text, Font font,
    int width, String separators)
    {
        Vector retVal = new Vector();
        
        // Width guess for the first line. Later lines start the search from the previous line's
        // length.
        int startPos = 1;
        int sepVal;
        int quantity = 0;
        String lineTrack = text;
        try
            
        {
            while (!lineTrack.equals(""))
                
            {
                int sepPos = 0;
                
                // A newline is used as the break only when the text before it fits. A newline at
                // index 0 yields an empty line and is then dropped.
                if (((sepVal = lineTrack.indexOf("\n")) > 0) &&
                font.stringWidth(lineTrack.substring(0, sepVal)) > width)
                    sepVal = -1;
                
                // no usable newline: break the line by width
                if (sepVal == -1)
                {
                    //set width of string to maxwidth:
                    if (startPos > lineTrack.length())
                        startPos = lineTrack.length();
                    
                    sepVal = startPos;
                    
                    // Walk the break point one character at a time: backward while the prefix is
                    // too wide, forward while one more character still fits.
                    int add = (font.stringWidth(lineTrack.substring(0, sepVal)) > width)
                            ? -1 : 1;
                    
                    if (sepVal < lineTrack.length())
                    {
                        while (font.stringWidth(lineTrack.substring(0, sepVal)) > width ||
                        font.stringWidth(lineTrack.substring(0, sepVal + 1)) <= width)
                        {
                            sepVal += add;
                            // The whole remaining text fits on this line.
                            if (sepVal == lineTrack.length())
                                break;
                        }
                    }
                    // a line holds at least one character, even when it is wider than width
                    if (sepVal == 0)
                        sepVal = 1;
                    
                    //test line for separator:
                    //it wasn't on newline so will test for other separator chars backwards
                    if (!separators.equals(""))
                    {
                        // Search backward from the width break for a separator. The line ends just
                        // after it, so the separator stays on this line; if none is found, the
                        // width break stands.
                        sepPos = sepVal;
                        if (sepVal < lineTrack.length())
                        {
                            int i = sepPos;
                            do
                            {
                                String chk = lineTrack.substring(i - 1, i);
                                if (separators.indexOf(chk) != -1)
                                {
                                    sepVal = i;
                                    break;
                                }
                            }
                            while (--i != 0);
                        }
                    }
                }
                startPos = sepVal;
                
                retVal.addElement(lineTrack.substring(0, sepVal));
                if (sepVal == lineTrack.length())
                {
                    lineTrack = "";
                }
                else
                {
                    lineTrack = lineTrack.substring(sepVal);
                    // A newline right after the break is dropped so the next line does not start
                    // empty.
                    if (lineTrack.substring(0, 1).equals("\n"))
                    {
                        lineTrack = lineTrack.substring(1);
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Any exception ends wrapping, and the lines collected so far are returned.
            System.out.println("getSubsection:" + e);
        }
        
        return retVal;
    }
}
