package app.text;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws rich text: link blue in the default font, each character in its own 8 pixel cell.
 */
public final class RichStyle
{
    /**
     * inY is the bottom edge of the characters.
     */
    public static void draw( Graphics g, String inText, int inX, int inY )
    {
        g.setFont( Font.getDefaultFont() );
        g.setColor( 0x000000ff );

        for( int i = 0; i < inText.length(); i++ )
        {
            g.drawChar( inText.charAt( i ), inX + 8 * i, inY, Graphics.BOTTOM | Graphics.LEFT );
        }
    }
}
