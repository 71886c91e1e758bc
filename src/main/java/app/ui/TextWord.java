/*
 * Holds one measured piece of a row and draws it. The plain form keeps colours and a system font
 * style and size, and takes its width and height from that font. The rich form keeps a RichStyle,
 * counts 8 px per character and starts at height 0 until TextLine raises it. Drawing is aligned to
 * the bottom of the height TextLine assigns.
 */
package app.ui;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.text.RichStyle;

final class TextWord
{
    private String   text            = null;
    private int      textColor;
    private int      backgroundColor;
    private int      fontStyle;
    private int      fontSize;
    private Image    icon            = null;
    public  int      width;
    /**
     * Set by TextLine to the row's height; draw treats it as the bottom of the piece.
     */
    public  int      height;
    private int      index           = -1;
    private RichStyle link            = null;
    private final ScrollView view;

    public TextWord( ScrollView inView, String inText, int inTextColor, int inBackgroundColor, int inFontStyle, int inFontSize )
    {
        view = inView;
        text = inText;
        textColor = inTextColor;
        backgroundColor = inBackgroundColor;
        fontStyle = inFontStyle;
        fontSize = inFontSize;

        Font font = Font.getFont( Font.FACE_SYSTEM, fontStyle, fontSize );
        width = font.stringWidth( inText );
        height = font.getHeight();
    }

    public TextWord( ScrollView inView, String inText, RichStyle inLink )
    {
        view = inView;
        text = inText;
        link = inLink;

        width = 8 * inText.length();
        height = 0;
    }

    public final void draw( Graphics g, int inX, int inY )
    {
        if( ScrollView.getBackground( view ) != null && index > -1 )
        {
            if( index < 0 )
            {
                int y          = inY + height;
                int clipX      = g.getClipX();
                int clipY      = g.getClipY();
                int clipWidth  = g.getClipWidth();
                int clipHeight = g.getClipHeight();

                if( inX > clipX && y > clipY && inX < clipX + clipWidth && y < clipY + clipHeight )
                {
                    g.setClip( inX > clipX ? inX : clipX + 1, y > clipY ? y : clipY + 1, clipWidth > 0 ? 0 : clipWidth - 1, clipHeight > 0 ? 0 : clipHeight - 1 );
                    g.drawImage( null, inX, y, Graphics.TOP | Graphics.LEFT );
                    g.setClip( clipX, clipY, clipWidth, clipHeight );
                }
                return;
            }
        }

        if( text == null )
        {
            return;
        }

        if( link != null )
        {
            // Rich text goes to RichStyle.draw with the row's bottom as y.
            RichStyle.draw( g, text, inX, inY + height );
        }
        else
        {
            Font font = Font.getFont( Font.FACE_SYSTEM, fontStyle, fontSize );
            g.setFont( font );

            // White is the no-fill value, so only other background colours paint a box behind the
            // text.
            if( backgroundColor != 0x00ffffff )
            {
                g.setColor( backgroundColor );
                g.fillRect( inX, inY + height - font.getHeight(), font.stringWidth( text ), font.getHeight() );
            }

            g.setColor( textColor );
            // The top is pushed down by the row height less the font height: a 14 px font in a 20
            // px row starts 6 px below inY.
            g.drawString( text, inX, inY + height - font.getHeight(), Graphics.TOP | Graphics.LEFT );
        }
    }
}
