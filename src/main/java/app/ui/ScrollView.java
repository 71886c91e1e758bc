/*
 * Lays out a list of Paragraph blocks in a clipped viewport with a scroll bar and moves through
 * them. Position lives in three public fields that MessageCanvas also writes: topLine is the first
 * paragraph drawn, scrollOffset the pixel shift applied to it (negative when pushed up past the
 * top edge), and selectedLine the current paragraph. Each move works from paragraph heights
 * through sumHeights, and the downward moves end by folding paragraphs that are wholly hidden into
 * topLine. paint draws from topLine until the view is full.
 */
package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import app.graphics.CanvasBackground;
import app.text.RichStyle;

public final class ScrollView
{
    /**
     * Interior size, 3 px less than given in each direction; the scroll bar is drawn just right of
     * viewWidth.
     */
    public  int     viewHeight, viewWidth;
    public  int     fontStyle;
    private int     highlightEnabled        = 0;
    public  Vector  lines;
    public  int     selectedLine            = 0;
    public  int     topLine                 = 0;
    public  int     scrollOffset            = 0;
    private CanvasBackground background      = null;
    private RichStyle richStyle              = null;

    public ScrollView( int inWidth, int inHeight, int inFontSize, int inFontStyle, CanvasBackground inBackground )
    {
        viewWidth = inWidth - 3;
        viewHeight = inHeight - 3;
        fontStyle = inFontSize;
        highlightEnabled = 0;
        background = inBackground;

        if( inFontSize < 0 ) richStyle = new RichStyle();

        lines = new Vector();
    }

    /**
     * Appends to an existing paragraph, or creates one when the index is past the end. The new
     * paragraph is added at the end but fetched at inLineIndex, so the index must then equal
     * lines.size() or elementAt throws. Empty text changes nothing and creates no paragraph.
     */
    public final void appendToLine( String inText, int inTextColor, int inBackgroundColor, int inFontStyle, int inFontSize, int inLineIndex )
    {
        if( inText.length() > 0 )
        {
            if( inLineIndex < lines.size() )
            {
                if( inFontSize == -1 )
                {
                    ( (Paragraph)lines.elementAt( inLineIndex ) ).appendRichText( inText, richStyle );
                }
                else
                {
                    ( (Paragraph)lines.elementAt( inLineIndex ) ).appendText( inText, inTextColor, inBackgroundColor, inFontStyle, inFontSize );
                }
            }
            else
            {
                lines.addElement( new Paragraph( this ) );

                if( inFontSize == -1 )
                {
                    ( (Paragraph)lines.elementAt( inLineIndex ) ).appendRichText( inText, richStyle );
                }
                else
                {
                    ( (Paragraph)lines.elementAt( inLineIndex ) ).appendText( inText, inTextColor, inBackgroundColor, inFontStyle, inFontSize );
                }
            }
        }
    }

    public final void selectNext()
    {
        if( selectedLine < lines.size() )
        {
            // The selection moves down only while its bottom edge is above the view bottom and it
            // is not the last paragraph.
            if( sumHeights( topLine, selectedLine ) + scrollOffset < viewHeight && selectedLine < lines.size() - 1 )
            {
                selectedLine++;
            }

            if( sumHeights( topLine, selectedLine ) + scrollOffset >= viewHeight )
            {
                // A paragraph taller than the room left is read in 24 px steps; if a step
                // overshoots, the offset is set so its bottom sits 2 px above the view bottom.
                if( scrollOffset + ( (Paragraph)lines.elementAt( selectedLine ) ).height > viewHeight )
                {
                    scrollOffset -= 24;
                    if( scrollOffset + ( (Paragraph)lines.elementAt( selectedLine ) ).height < viewHeight )
                    {
                        scrollOffset = viewHeight - ( (Paragraph)lines.elementAt( selectedLine ) ).height - 2;
                    }
                }
                else if( sumHeights( topLine, selectedLine ) + scrollOffset == viewHeight )
                {
                    if( selectedLine < lines.size() - 1 )
                    {
                        selectedLine++;
                    }

                    if( scrollOffset + ( (Paragraph)lines.elementAt( selectedLine ) ).height > viewHeight )
                    {
                        scrollOffset -= 24;
                    }
                    else
                    {
                        scrollOffset -= sumHeights( topLine, selectedLine ) + scrollOffset - viewHeight + 2;
                    }
                }
                else
                {
                    // Scrolls up just enough for the selected paragraph's bottom to sit 2 px above
                    // the view bottom: with viewHeight 100, heights from topLine through the
                    // selection of 130 and offset 0, the offset drops by 32 to -32.
                    scrollOffset -= sumHeights( topLine, selectedLine ) + scrollOffset - viewHeight + 2;
                }
            }

            // Folds paragraphs scrolled fully out of sight into topLine: offset -32 with a top
            // paragraph 20 high becomes -12, with topLine one further on. The last paragraph is
            // never passed.
            while( scrollOffset + ( (Paragraph)lines.elementAt( topLine ) ).height <= 0 && topLine < lines.size() - 1 )
            {
                scrollOffset += ( (Paragraph)lines.elementAt( topLine ) ).height;
                topLine++;
            }
        }
    }

    public final void pageDown()
    {
        if( sumHeights( 0, lines.size() - 1 ) > viewHeight - 5 )
        {
            // With at least two views of content left from the top, shift by a whole view;
            // otherwise align the last paragraph's bottom with the view bottom, since the offset
            // minus (remaining + offset - viewHeight) is viewHeight - remaining.
            if( sumHeights( topLine, lines.size() - 1 ) + scrollOffset >= 2 * viewHeight )
            {
                scrollOffset -= viewHeight;

                while(  scrollOffset + ( (Paragraph)lines.elementAt( topLine ) ).height < 0 & topLine < lines.size() - 2 )
                {
                    scrollOffset += ( (Paragraph)lines.elementAt( topLine ) ).height;
                    topLine++;
                }
            }
            else
            {
                scrollOffset -= sumHeights( topLine, lines.size() - 1 ) + scrollOffset - viewHeight;

                while( scrollOffset + ( (Paragraph)lines.elementAt( topLine ) ).height <= 0 & topLine < lines.size() - 2 )
                {
                    scrollOffset += ( (Paragraph)lines.elementAt( topLine ) ).height;
                    topLine++;
                }
            }

            // The selection then moves down to the first paragraph whose bottom reaches the view
            // bottom.
            while( sumHeights( topLine, selectedLine ) + scrollOffset < viewHeight && selectedLine < lines.size() )
            {
                selectedLine++;
            }

            scrollOffset--;
        }
    }

    public final void pageUp()
    {
        int previousTopLine = topLine;

        // When the content up to and including the top paragraph is taller than a view, topLine
        // steps back until the paragraphs from it through the old top fill a view or the first is
        // reached; otherwise it jumps to the start. The selection follows topLine.
        if( sumHeights( 0, topLine ) > viewHeight )
        {
            scrollOffset = 0;

            while( sumHeights( topLine, previousTopLine ) < viewHeight & topLine > 0 )
            {
                topLine--;
            }
        }
        else
        {
            scrollOffset = 0;
            topLine = 0;
        }

        selectedLine = topLine;
    }

    public final void scrollToEnd()
    {
        topLine = 0;
        selectedLine = lines.size() - 1;

        if( sumHeights( 0, selectedLine ) > viewHeight )
        {
            // The offset is measured from paragraph 0 and then folded. Five paragraphs 50 high
            // with viewHeight 100 give 100 - 250 - 2 = -152; folding gives -102, -52, -2 and stops
            // at topLine 3, so the last two fill the view and end 2 px above its bottom.
            scrollOffset = viewHeight - sumHeights( 0, selectedLine ) - 2;

            while( scrollOffset + ( (Paragraph)lines.elementAt( topLine ) ).height <= 0 & topLine < lines.size() - 2 )
            {
                scrollOffset += ( (Paragraph)lines.elementAt( topLine ) ).height;
                topLine++;
            }
        }
    }

    /**
     * Total height of paragraphs inFrom through inTo, both ends included; 0 when inFrom is past
     * inTo.
     */
    private int sumHeights( int inFrom, int inTo )
    {
        int result = 0;

        for( int i = inFrom; i <= inTo; i++ )
        {
            result += ( (Paragraph)lines.elementAt( i ) ).height;
        }

        return result;
    }

    public final void paint( Graphics g, int inX, int inY )
    {
        int clipX      = g.getClipX();
        int clipY      = g.getClipY();
        int clipWidth  = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        int originY    = inY;
        // Clips to the viewport plus the scroll bar; the caller's clip is saved first and restored
        // before the outer border is drawn.
        g.setClip( inX, inY, viewWidth + 3, viewHeight + 1 );
        g.setColor( 0x00ffffff );
        g.fillRect( inX, inY + 1, viewWidth + 3, viewHeight );
        inY += 2 + scrollOffset;

        if( !lines.isEmpty() )
        {
            // y0 is the unshifted content top, so inY - y0 is how far down drawing has reached; a
            // negative offset lets a partly hidden top paragraph start above the view.
            int y0 = inY - scrollOffset;

            for( int i = topLine; inY - y0 < viewHeight & i < lines.size(); i++ )
            {
                if( i == selectedLine & highlightEnabled == 1 )
                {
                    g.setColor( 0x00dbe1e7 );
                    g.fillRect( inX + 3, inY, viewWidth - 6, ( (Paragraph)lines.elementAt( i ) ).height );

                    g.setColor( 0x00b4b4b4 );
                    g.drawLine( inX + 2, inY, inX + 2, inY + ( (Paragraph)lines.elementAt( i ) ).height - 1 );
                    g.drawLine( inX + 3, inY - 1, inX + viewWidth - 4, inY - 1 );
                    g.drawLine( inX + 3, inY + ( (Paragraph)lines.elementAt( i ) ).height, inX + viewWidth - 4, inY + ( (Paragraph)lines.elementAt( i ) ).height );
                    g.drawLine( inX + viewWidth - 3, inY, inX + viewWidth - 3, inY + ( (Paragraph)lines.elementAt( i ) ).height - 1 );
                }

                ( (Paragraph)lines.elementAt( i ) ).paint( g, inX, inY );
                inY += ( (Paragraph)lines.elementAt( i ) ).height;
            }
        }

        // scroll bar
        inX += viewWidth;
        inY = originY + 1;

        g.setColor( 0x00b4b4b4 );
        g.drawRect( inX - 1, inY, 4, viewHeight );
        g.setColor( 0x00e6e6e6 );
        g.drawRect( inX, inY, 1, viewHeight );

        if( !lines.isEmpty() )
        {
            int thumbHeight = 0;
            // scale is total height per view height in thousandths. Total 300 in view 100 gives
            // scale 3000 and a thumbHeight of 100 * 1000 / 3000 = 33.
            int scale = sumHeights( 0, lines.size() - 1 ) * 1000 / viewHeight;
            int thumbY = inY;

            if( scale != 0 )
            {
                // Pixels scrolled past: the heights before topLine plus -scrollOffset, scaled by
                // 1000 / scale.
                thumbY = inY + ( -scrollOffset + sumHeights( 0, topLine ) - ( (Paragraph)lines.elementAt( topLine ) ).height ) * 1000 / scale;
            }

            if( scale != 0 )
            {
                thumbHeight = viewHeight * 1000 / scale;
            }

            // The thumb appears only when the content is taller than the view, which makes it
            // shorter than the track.
            if( thumbHeight < viewHeight )
            {
                g.setColor( 0x00aac8fa );
                g.fillRect( inX, thumbY, 2, thumbHeight );
                g.setColor( 0x006482b4 );
                g.fillRect( inX + 1, thumbY, 1, thumbHeight );
                g.setColor( 0x00646464 );
                g.drawRect( inX - 1, thumbY, 3, thumbHeight );
            }
        }

        g.setClip( clipX, clipY, clipWidth, clipHeight );
        g.setColor( 0x00646464 );
        g.drawRect( inX - viewWidth, originY, viewWidth + 2, viewHeight + 1 );
    }

    static CanvasBackground getBackground( ScrollView view )
    {
        return view.background;
    }
}
