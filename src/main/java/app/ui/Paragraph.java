/*
 * Holds one block of text broken into TextLine rows that fit the ScrollView width. Each append
 * splits the text into sections at line breaks and words at spaces. It adds each word with a
 * trailing space to the last row, opens a new row when the word does not fit, and hard-wraps words
 * wider than a whole row. The height field, summed from the rows after every append, is what
 * ScrollView uses for its scrolling and scroll-bar arithmetic. appendText measures with a system
 * font of the given style and size; appendRichText goes through RichStyle.
 */
package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import app.text.RichStyle;
import app.util.StringUtil;

final class Paragraph
{
    private String  fullText;
    private Vector  lines;
    /**
     * Sum of the row heights; it stays current only because both append methods end by recomputing
     * it.
     */
    public int      height;
    private final ScrollView view;

    public Paragraph( ScrollView inView )
    {
        view = inView;
        fullText = "";
        height = 0;
        lines = new Vector();
    }

    public final void appendText( String inText, int inTextColor, int inBackgroundColor, int inFontStyle, int inFontSize )
    {
        fullText += inText;

        // The first append opens a row so lastElement always has one to fill.
        if( lines.isEmpty() )
        {
            lines.addElement( new TextLine( view ) );
        }

        // A CR LF pair becomes two line feeds and a lone CR becomes one, so only line feed is
        // split on below.
        inText = StringUtil.replace( inText, "\r\n", "\n\n" );
        inText = StringUtil.replace( inText, "\r", "\n" );

        String sections[] = StringUtil.split( inText, "\n" );
        for( int i = 0; i < sections.length; i++ )
        {
            // Empty sections add no row here, unlike appendRichText, which keeps them as blank
            // rows.
            if( sections[i].equals( "" ) )
            {
                continue;
            }

            // With more than one section, each non-empty one starts a new row, the first included;
            // text with no line break carries on in the last row, which may come from an earlier
            // append.
            if( sections.length > 1 )
            {
                lines.addElement( new TextLine( view ) );
            }

            String words[] = StringUtil.split( sections[i], " " );
            for( int j = 0; j < words.length; j++ )
            {
                // A word that fails on the current row is retried on a fresh one; tryAddWord
                // leaves a row unchanged when it refuses a word.
                if( !( (TextLine)lines.lastElement() ).tryAddWord( words[j] + " ", inTextColor, inBackgroundColor, inFontStyle, inFontSize ) )
                {
                    lines.addElement( new TextLine( view ) );

                    // An empty word only adds a space to the new row.
                    if( words[j].length() == 0 )
                    {
                        ( (TextLine)lines.lastElement() ).tryAddWord( " ", inTextColor, inBackgroundColor, inFontStyle, inFontSize );
                    }
                    else if( !( (TextLine)lines.lastElement() ).tryAddWord( words[j] + " ", inTextColor, inBackgroundColor, inFontStyle, inFontSize ) )
                    {
                        // Even a whole row is too narrow here, so StringUtil.wrap is given a width
                        // 5 px below the limit tryAddWord applies; each piece goes on the current
                        // row or a new one, and the trailing space follows the last piece.
                        String[] hardWraped = StringUtil.wrap( words[j], Font.getFont( Font.FACE_SYSTEM, inFontStyle, inFontSize ), view.viewWidth - 10 );
                        for( int h = 0; h < hardWraped.length; h++ )
                        {
                            if( !( (TextLine)lines.lastElement() ).tryAddWord( hardWraped[h], inTextColor, inBackgroundColor, inFontStyle, inFontSize ) )
                            {
                                lines.addElement( new TextLine( view ) );
                                ( (TextLine)lines.lastElement() ).tryAddWord( hardWraped[h], inTextColor, inBackgroundColor, inFontStyle, inFontSize );
                            }
                        }
                        ( (TextLine)lines.lastElement() ).tryAddWord( " ", inTextColor, inBackgroundColor, inFontStyle, inFontSize );
                    }
                }
            }
        }

        recalculateHeight();
    }

    public final void appendRichText( String inText, RichStyle style )
    {
        fullText += inText;

        if( lines.isEmpty() )
        {
            lines.addElement( new TextLine( view ) );
        }

        inText = StringUtil.replace( inText, "\r\n", "\n\n" );
        inText = StringUtil.replace( inText, "\r", "\n" );

        String sections[] = StringUtil.split( inText, "\n" );
        for( int i = 0; i < sections.length; i++ )
        {
            // A blank section becomes a row holding one space, so a blank line keeps a visible
            // height in rich text.
            if( sections[i].equals( "" ) )
            {
                lines.addElement( new TextLine( view ) );
                ( (TextLine)lines.lastElement() ).tryAddRichWord( " ", style );
            }
            else
            {
                if( sections.length > 1 )
                {
                    lines.addElement( new TextLine( view ) );
                }

                String words[] = StringUtil.split( sections[i], " " );
                for( int j = 0; j < words.length; j++ )
                {
                    if( !( (TextLine)lines.lastElement() ).tryAddRichWord( words[j] + " ", style ) )
                    {
                        lines.addElement( new TextLine( view ) );

                        if( words[j].length() == 0 )
                        {
                            ( (TextLine)lines.lastElement() ).tryAddRichWord( " ", style );
                        }
                        else if( !( (TextLine)lines.lastElement() ).tryAddRichWord( words[j] + " ", style ) )
                        {
                            String[] hardWraped = StringUtil.wrap( words[j], style, view.viewWidth - 10 );
                            for( int h = 0; h < hardWraped.length; h++ )
                            {
                                if( !( (TextLine)lines.lastElement() ).tryAddRichWord( hardWraped[h], style ) )
                                {
                                    lines.addElement( new TextLine( view ) );
                                    ( (TextLine)lines.lastElement() ).tryAddRichWord( hardWraped[h], style );
                                }
                            }
                            ( (TextLine)lines.lastElement() ).tryAddRichWord( " ", style );
                        }
                    }
                }
            }
        }

        recalculateHeight();
    }

    public final void paint( Graphics g, int inX, int inY )
    {
        // Rows are indented 3 px and stacked downward by their own heights.
        inX += 3;

        if( !lines.isEmpty() )
        {
            for( int i = 0; i < lines.size(); i++ )
            {
                ((TextLine)lines.elementAt( i )).paint( g, inX, inY );
                inY += ((TextLine)lines.elementAt( i )).height;
            }
        }
    }

    private void recalculateHeight()
    {
        height = 0;
        for( int i = 0; i < lines.size(); i++ )
        {
            height += ((TextLine)lines.elementAt( i )).height;
        }
    }
}
