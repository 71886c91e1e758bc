package app.util;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import app.text.RichStyle;

/**
 * String helpers that CLDC lacks, and the shadowed text of the dialog.
 */
public final class StringUtil
{
    /**
     * Replaces every occurrence of inFrom by inTo, left to right.
     */
    public static String replace( String inText, String inFrom, String inTo )
    {
        StringBuffer result = new StringBuffer();
        int start = 0;
        int found = inText.indexOf( inFrom );

        while( found > -1 )
        {
            result.append( inText.substring( start, found ) ).append( inTo );
            start = found + inFrom.length();
            found = inText.indexOf( inFrom, start );
        }

        return result.append( inText.substring( start ) ).toString();
    }

    /**
     * The pieces between the delimiters, empty ones kept: "a\n\nb" gives "a", "", "b".
     */
    public static String[] split( String inText, String inDelimiter )
    {
        Vector pieces = new Vector();
        int start = 0;
        int found = inText.indexOf( inDelimiter );

        while( found > -1 )
        {
            pieces.addElement( inText.substring( start, found ) );
            start = found + inDelimiter.length();
            found = inText.indexOf( inDelimiter, start );
        }
        pieces.addElement( inText.substring( start ) );

        String result[] = new String[pieces.size()];
        pieces.copyInto( result );
        return result;
    }

    /**
     * Cuts a word into consecutive pieces, each as long as fits within inWidth in inFont, and at
     * least one character.
     */
    public static String[] wrap( String inText, Font inFont, int inWidth )
    {
        Vector pieces = new Vector();
        int start = 0;

        while( start < inText.length() )
        {
            int end = start + 1;
            while( end < inText.length() && inFont.substringWidth( inText, start, end + 1 - start ) <= inWidth )
            {
                end++;
            }
            pieces.addElement( inText.substring( start, end ) );
            start = end;
        }

        String result[] = new String[pieces.size()];
        pieces.copyInto( result );
        return result;
    }

    /**
     * The same for rich text, which is measured at 8 pixels a character.
     */
    public static String[] wrap( String inText, RichStyle inStyle, int inWidth )
    {
        int length = inWidth / 8 > 0 ? inWidth / 8 : 1;
        String result[] = new String[( inText.length() + length - 1 ) / length];

        for( int i = 0; i < result.length; i++ )
        {
            result[i] = inText.substring( i * length, Math.min( ( i + 1 ) * length, inText.length() ) );
        }

        return result;
    }

    /**
     * Draws the text with its top left at (inX, inY) in inColor, over a shadow in inShadowColor one
     * pixel down and right.
     */
    public static void drawText( Graphics g, Font inFont, String inText, int inX, int inY, int inColor, int inShadowColor )
    {
        g.setFont( inFont );
        g.setColor( inShadowColor );
        g.drawString( inText, inX + 1, inY + 1, Graphics.TOP | Graphics.LEFT );
        g.setColor( inColor );
        g.drawString( inText, inX, inY, Graphics.TOP | Graphics.LEFT );
    }
}
