/*
 * Builds one row of a Paragraph from TextWord pieces placed left to right, refusing any piece that
 * would pass the view's width. The row height is the tallest piece so far, and every word is kept
 * at that height so that TextWord.draw aligns them all to the row's bottom.
 */
package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import app.text.RichStyle;

final class TextLine
{
    private int      width;
    public  int      height;
    private Vector   words;
    private final ScrollView view;

    public TextLine( ScrollView inView )
    {
        view = inView;
        width = 0;
        height = 0;
        words = new Vector();
    }

    public final boolean tryAddWord( String inText, int inTextColor, int inBackgroundColor, int inFontStyle, int inFontSize )
    {
        Font font = Font.getFont( Font.FACE_SYSTEM, inFontStyle, inFontSize );
        // A piece fits only when the new width stays strictly below viewWidth - 5; on failure the
        // row is left unchanged and the caller opens a new row.
        if( width + font.stringWidth( inText ) < view.viewWidth - 5 )
        {
            width += font.stringWidth( inText );
            words.addElement( new TextWord( view, inText, inTextColor, inBackgroundColor, inFontStyle, inFontSize ) );

            // A taller font raises the row and every shorter word already on it; otherwise the new
            // word takes the row's height. Words 14 high followed by an 18-high word all become
            // 18.
            if( height < font.getHeight() )
            {
                height = font.getHeight();

                for( int j = 0; j < words.size(); j++ )
                {
                    if( ( (TextWord)words.elementAt( j ) ).height < height )
                    {
                        ( (TextWord)words.elementAt( j ) ).height = height;
                    }
                }
            }
            else
            {
                ( (TextWord)words.lastElement() ).height = height;
            }
            return true;
        }

        return false;
    }

    public final boolean tryAddRichWord( String inText, RichStyle link )
    {
        // Rich pieces are measured at a flat 8 px per character, the same width TextWord gives
        // them.
        if( width + inText.length() * 8 < view.viewWidth - 5 )
        {
            width += inText.length() * 8;
            words.addElement( new TextWord( view, inText, link ) );

            // A line lower than the font that RichStyle draws with is raised to it, and earlier
            // words are raised to match.
            if( height < Font.getDefaultFont().getHeight() )
            {
                height = Font.getDefaultFont().getHeight();

                for( int j = 0; j < words.size(); j++ )
                {
                    if( ( (TextWord)words.elementAt( j ) ).height < height )
                    {
                        ( (TextWord)words.elementAt( j ) ).height = height;
                    }
                }
            } else
                ( (TextWord)words.lastElement() ).height = height;

            return true;
        }

        return false;
    }

    public final void paint( Graphics g, int inX, int inY )
    {
        if( !words.isEmpty() )
        {
            for( int i = 0; i < words.size(); i++ )
            {
                ( (TextWord)words.elementAt( i ) ).draw( g, inX, inY );
                inX += ( (TextWord)words.elementAt( i ) ).width;
            }
        }
    }
}
