/*
 * Checks StringUtil's split, replace and both wrap methods, measuring the plain wrap with the
 * emulator's small system font.
 */
package app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;

import org.junit.BeforeClass;
import org.junit.Test;

import app.text.RichStyle;
import app.util.StringUtil;

public final class StringUtilTest
{
    @BeforeClass
    public static void startDevice()
    {
        Device.start();
    }

    @Test
    public void splitKeepsEmptyPiecesAndReplaceGoesLeftToRight()
    {
        assertArrayEquals( new String[] { "a", "", "b" }, StringUtil.split( "a\n\nb", "\n" ) );
        // A delimiter at either end yields an empty piece there; text without the delimiter stays
        // one piece.
        assertArrayEquals( new String[] { "", "a", "" }, StringUtil.split( " a ", " " ) );
        assertArrayEquals( new String[] { "abc" }, StringUtil.split( "abc", " " ) );
        // "\r\n" must become "\n\n" before "\r" is replaced; otherwise that pair would turn into
        // "\n\n\n".
        assertEquals( "a\n\nb\nc", StringUtil.replace( StringUtil.replace( "a\r\nb\rc", "\r\n", "\n\n" ), "\r", "\n" ) );
        // The first match is at 0 and the search resumes at 2, so "aaa" gives "b" then "a".
        assertEquals( "ba", StringUtil.replace( "aaa", "aa", "b" ) );
    }

    @Test
    public void wrapCutsTheLongestPiecesThatFitAndJoinToTheWord()
    {
        Font font = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL );
        String word = "Donaudampfschifffahrtsgesellschaft";
        String[] pieces = StringUtil.wrap( word, font, 40 );
        StringBuffer joined = new StringBuffer();
        for( int i = 0; i < pieces.length; i++ )
        {
            assertTrue( font.stringWidth( pieces[i] ) <= 40 );
            if( i < pieces.length - 1 )
            {
                // Adding the next piece's first character would overflow 40, so each piece is the
                // longest that fits.
                assertTrue( font.stringWidth( pieces[i] + pieces[i + 1].charAt( 0 ) ) > 40 );
            }
            joined.append( pieces[i] );
        }
        assertEquals( word, joined.toString() );
        // A width of 1 fits no character, yet each piece still takes one.
        assertArrayEquals( new String[] { "a", "b", "c" }, StringUtil.wrap( "abc", font, 1 ) );

        // 24 / 8 gives 3 characters a piece, so 7 characters make 3 pieces, the last holding just
        // "g".
        assertArrayEquals( new String[] { "abc", "def", "g" }, StringUtil.wrap( "abcdefg", new RichStyle(), 24 ) );
        // 3 / 8 is 0, which is raised to 1 character a piece.
        assertArrayEquals( new String[] { "a", "b" }, StringUtil.wrap( "ab", new RichStyle(), 3 ) );
    }
}
