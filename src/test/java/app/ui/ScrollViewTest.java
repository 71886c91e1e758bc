/*
 * Checks ScrollView through its package fields (lines, topLine, scrollOffset, selectedLine,
 * viewWidth, viewHeight) and its methods, on the headless device. The helpers build views of
 * one-line paragraphs. They find where a paragraph ends by adding paragraph heights from topLine
 * onward to scrollOffset. The checks cover appending and line breaking, selection and paging
 * limits, painting at an offset under a clip, and rich text.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import app.util.StringUtil;

public final class ScrollViewTest
{
    /**
     * Passed in appendToLine's third argument for plain text; the rich text passes 0 there.
     */
    private static final int NO_FILL = 0x00ffffff;

    @BeforeClass
    public static void startDevice()
    {
        Device.start();
    }

    /**
     * A view of 120 by 60 with inCount one-line paragraphs.
     */
    private static ScrollView paragraphs( int inCount )
    {
        ScrollView view = new ScrollView( 120, 60, 8, 0, null );
        for( int i = 0; i < inCount; i++ )
        {
            // An index equal to the paragraph count adds a new paragraph at the end.
            view.appendToLine( "line" + i, 0, NO_FILL, 0, 8, view.lines.size() );
        }
        return view;
    }

    private static int height( ScrollView inView, int inIndex )
    {
        return ( (Paragraph)inView.lines.elementAt( inIndex ) ).height;
    }

    /**
     * Where paragraph inIndex ends, counted from the view's top.
     */
    private static int bottom( ScrollView inView, int inIndex )
    {
        // scrollOffset is zero or negative when the top paragraph starts above the view: with an
        // offset of -5 and a top paragraph 12 high, that paragraph ends at row 7.
        int result = inView.scrollOffset;
        for( int i = inView.topLine; i <= inIndex; i++ )
        {
            result += height( inView, i );
        }
        return result;
    }

    @Test
    public void appendToLineAddsAtSizeAppendsBelowItAndIgnoresEmptyText()
    {
        ScrollView view = paragraphs( 2 );
        int one = height( view, 0 );
        // Index 1 already exists, so the text extends that paragraph and makes it taller, while
        // paragraph 0 keeps its height.
        view.appendToLine( " and more words that run past the end of its first line", 0, NO_FILL, 0, 8, 1 );
        // Empty text adds nothing, neither at an existing index nor at a new one.
        view.appendToLine( "", 0, NO_FILL, 0, 8, 1 );
        view.appendToLine( "", 0, NO_FILL, 0, 8, view.lines.size() );

        assertEquals( 2, view.lines.size() );
        assertEquals( one, height( view, 0 ) );
        assertTrue( height( view, 1 ) > one );
    }

    @Test
    public void plainTextKeepsLineBreaksWithoutBlankLinesAndCutsWideWords()
    {
        Font font = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL );
        ScrollView view = new ScrollView( 120, 60, 8, 0, null );
        // "\r\n", "\n\n\n" and "\r" each break the line, and no blank line is kept: one, two,
        // three and four give four lines.
        view.appendToLine( "one\r\ntwo\n\n\nthree\rfour", 0, NO_FILL, 0, 8, 0 );
        assertEquals( 4 * font.getHeight(), height( view, 0 ) );

        String wide = "Donaudampfschifffahrtsgesellschaftskapitaen";
        view.appendToLine( wide, 0, NO_FILL, 0, 8, 1 );
        // The test takes viewWidth - 10 as the width that text is wrapped to.
        int pieces = StringUtil.wrap( wide, font, view.viewWidth - 10 ).length;
        assertTrue( pieces > 1 );
        assertEquals( pieces * font.getHeight(), height( view, 1 ) );
    }

    @Test
    public void selectNextKeepsTheSelectionInViewAndPageUpFillsTheViewAboveTheOldTop()
    {
        ScrollView view = paragraphs( 20 );
        for( int i = 1; i < 20; i++ )
        {
            view.selectNext();
            assertEquals( i, view.selectedLine );
            // After each step the selected paragraph ends inside the view, and the top paragraph
            // reaches into it.
            assertTrue( bottom( view, i ) <= view.viewHeight );
            assertTrue( view.scrollOffset <= 0 && view.scrollOffset + height( view, view.topLine ) > 0 );
        }
        view.selectNext();
        assertEquals( 19, view.selectedLine );

        view.scrollToEnd();
        assertEquals( 19, view.selectedLine );
        // scrollToEnd leaves the last paragraph ending 2 pixels above the view's bottom.
        assertEquals( view.viewHeight - 2, bottom( view, 19 ) );

        int oldTop = view.topLine;
        view.pageUp();
        assertEquals( 0, view.scrollOffset );
        assertEquals( view.topLine, view.selectedLine );
        // The paragraph just above the old top still ends inside the view, while the old top ends
        // at or below its bottom.
        assertTrue( bottom( view, oldTop - 1 ) < view.viewHeight && bottom( view, oldTop ) >= view.viewHeight );
    }

    @Test
    public void pageDownSkipsNoParagraphAndEndsWithTheLastInView()
    {
        ScrollView view = paragraphs( 20 );
        for( int turn = 0; turn < 20 && bottom( view, 19 ) > view.viewHeight; turn++ )
        {
            // The first paragraph below the view.
            int next = view.topLine;
            // Finds the first paragraph that starts at or below the view's bottom edge, or stops
            // at 19.
            while( next < 19 && bottom( view, next ) - height( view, next ) < view.viewHeight )
            {
                next++;
            }

            view.pageDown();
            // The new top never passes that paragraph, so no paragraph is skipped.
            assertTrue( "turn " + turn, view.topLine <= next );
        }
        assertTrue( bottom( view, 19 ) <= view.viewHeight );
    }

    @Test
    public void paintDrawsTheSameAtAnyPlaceAndRestoresTheClip()
    {
        ScrollView view = paragraphs( 9 );
        Image origin = Image.createImage( 120, 60 );
        Image elsewhere = Image.createImage( 200, 100 );
        view.paint( origin.getGraphics(), 0, 0 );
        Graphics g = elsewhere.getGraphics();
        g.setClip( 2, 3, 190, 90 );
        // The same view painted at (7, 11) under a clip of 2, 3, 190, 90; afterwards the clip must
        // be exactly as it was set.
        view.paint( g, 7, 11 );

        assertEquals( 2, g.getClipX() );
        assertEquals( 3, g.getClipY() );
        assertEquals( 190, g.getClipWidth() );
        assertEquals( 90, g.getClipHeight() );

        int[] at = Device.pixels( origin );
        int[] moved = Device.pixels( elsewhere );
        // The view's top-left pixel must be 0x646464, with black text somewhere on it.
        assertEquals( 0x646464, at[0] );
        assertTrue( Device.count( at, 120, 0, 59, 0 ) > 0 );
        for( int y = 0; y < 60; y++ )
        {
            for( int x = 0; x < 120; x++ )
            {
                // Each pixel must reappear shifted by 7 right and 11 down.
                assertEquals( at[y * 120 + x], moved[( y + 11 ) * 200 + x + 7] );
            }
        }
    }

    @Test
    public void richTextIsDrawnLineUnderLineInLinkBlue()
    {
        int rich = Font.getDefaultFont().getHeight();
        // -1 in place of the plain font size makes the text rich, measured with the default font.
        ScrollView view = new ScrollView( 120, 60, -1, 0, null );
        view.appendToLine( "a rich text of several words that runs over more than one line\n\nafter a blank line", 0, 0, 0, -1, 0 );
        // An empty first line, six lines of words, the blank line and two more.
        assertEquals( 9 * rich, height( view, 0 ) );

        Image image = Image.createImage( 120, 60 );
        view.paint( image.getGraphics(), 0, 0 );
        int[] p = Device.pixels( image );
        int bands = 0;
        boolean inBand = false;
        // Counts bands of rows that contain blue: each band is a separate text line, and 60 rows
        // must show at least 4.
        for( int y = 0; y < 60; y++ )
        {
            boolean blue = Device.count( p, 120, y, y, 0x0000ff ) > 0;
            if( blue && !inBand )
            {
                bands++;
            }
            inBand = blue;
        }
        assertTrue( bands >= 4 );

        view.scrollToEnd();
        // Nine rich lines exceed 60 rows, so the end lies above the view's top.
        assertTrue( view.scrollOffset < 0 );

        // A rich word after plain words of its paragraph stays on their line, raised to its font.
        ScrollView mixed = new ScrollView( 120, 60, -1, 0, null );
        mixed.appendToLine( "plain words", 0, NO_FILL, 0, 8, 0 );
        mixed.appendToLine( "rich", 0, 0, 0, -1, 0 );
        assertEquals( rich, height( mixed, 0 ) );
    }
}
