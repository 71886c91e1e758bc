/*
 * Checks the message dialog on the headless emulator that Device starts once. The checks cover the
 * example MIDlet's own dialog and its exit, the frame, centred title and hints read back as
 * pixels, the title marquee and its stop while hidden, key scrolling, and which key passes which
 * command. The test object itself is the dialog's CommandListener and collects every fired command
 * in order. Most dialogs get a null Display. The marquee checks poll the title text with short
 * sleeps, because it changes on a timer.
 */
package app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

import app.ExampleMIDlet;

public final class MessageCanvasTest implements CommandListener
{
    /**
     * Cleared before each check that counts commands, so its size shows how many commands a single
     * key passed.
     */
    private final Vector  fired = new Vector();
    /**
     * Three distinct commands, so that assertSame can tell which one a key passed.
     */
    private final Command star  = new Command( "Star", Command.SCREEN, 1 );
    private final Command zero  = new Command( "Zero", Command.OK, 1 );
    private final Command hash  = new Command( "Back", Command.BACK, 1 );

    public void commandAction( Command inCommand, Displayable inDisplayable )
    {
        fired.addElement( inCommand );
    }

    /**
     * Device.start runs the emulator only on its first call, so every test class can call it
     * safely.
     */
    @BeforeClass
    public static void startDevice()
    {
        Device.start();
    }

    @Test
    public void exampleShowsItsDialogAndHashEndsIt() throws InterruptedException
    {
        MIDlet example = MIDletBridge.getCurrentMIDlet();
        // Waits up to 100 times 50 ms, about 5 seconds, for startApp to make the dialog current;
        // otherwise the cast below fails.
        for( int i = 0; i < 100 && !( Display.getDisplay( example ).getCurrent() instanceof MessageCanvas ); i++ )
        {
            Thread.sleep( 50 );
        }
        assertTrue( example instanceof ExampleMIDlet );

        ( (MessageCanvas)Display.getDisplay( example ).getCurrent() ).keyPressed( Canvas.KEY_POUND );
        // After # the example calls notifyDestroyed, and the bridge then holds no context for it.
        assertSame( null, MIDletBridge.getMIDletContext( example ) );
    }

    @Test
    public void dialogFramesItsCentredTitleContentAndHint()
    {
        MessageCanvas c = new MessageCanvas( null, this, null, null, hash, "Note", "Some content", 8 );
        int[] p = Device.paint( c );
        int w = c.getWidth();
        int x = MessageCanvas.getInsetX( c );
        int y = MessageCanvas.getInsetY( c );
        int fh = MessageCanvas.getFontHeight( c );

        // The pixel at the frame's inset corner must be the frame colour 0x323232.
        assertEquals( 0x323232, p[y * w + x] );
        // A title that fits does not scroll.
        assertEquals( "Note", MessageCanvas.getTitleText( c ) );

        // The title's black shadow is centred in the frame.
        int left = w;
        int right = 0;
        // The title band, from 5 rows below the inset down to one font height below that, where
        // the black shadow drawn one pixel down and right lies.
        for( int row = y + 5; row <= y + 6 + fh; row++ )
        {
            for( int col = x; col < x + MessageCanvas.getInnerWidth( c ); col++ )
            {
                if( p[row * w + col] == 0 )
                {
                    left = Math.min( left, col );
                    right = Math.max( right, col );
                }
            }
        }
        assertTrue( left < right );
        // The shadow's midpoint must lie within 2 pixels of the frame's centre: with x = 10 and an
        // inner width of 100, that is 58 to 62.
        assertTrue( Math.abs( ( left + right ) / 2 - ( x + MessageCanvas.getInnerWidth( c ) / 2 ) ) <= 2 );

        // The content's first line in black below the title, and the red # hint.
        assertTrue( Device.count( p, w, y + fh + 9, y + 2 * fh + 9, 0 ) > 0 );
        assertTrue( Device.count( p, w, 0, c.getHeight() - 1, 0xff0000 ) > 0 );
    }

    @Test
    public void wideTitleRotatesOneCharacterATick() throws InterruptedException
    {
        // Far wider than the frame, so the title rotates instead of standing still.
        String title = "A title far too wide for the frame of this dialog, 0123456789";
        MessageCanvas c = new MessageCanvas( null, this, null, null, hash, title, "x", 8 );

        String first = nextTitle( c, "" );
        String second = nextTitle( c, first );
        // Searching in the title written twice also finds a window that wraps past the title's end
        // back to its start.
        int at = ( title + title ).indexOf( first );
        assertTrue( at > -1 );
        assertEquals( ( title + title ).substring( at + 1, at + 1 + first.length() ), second );
        // The window holds as many characters as 'D' widths fit in the inner width less 20: an
        // inner width of 140 and a 'D' 8 wide give 15.
        assertEquals( ( MessageCanvas.getInnerWidth( c ) - 20 ) / MessageCanvas.getTitleFont( c ).charWidth( 'D' ), second.length() );
    }

    @Test
    public void closingTheDialogEndsItsMarqueeAndShowingItAgainGoesOn() throws InterruptedException
    {
        Display display = Display.getDisplay( MIDletBridge.getCurrentMIDlet() );
        // Kept so that the example's dialog is made current again at the end.
        Displayable example = display.getCurrent();
        MessageCanvas c = new MessageCanvas( display, this, null, null, hash, "A title far too wide for the frame of this dialog, 0123456789", "x", 8 );
        display.setCurrent( c );
        nextTitle( c, "" );

        // Once the dialog is closed, its title stops rotating; shown again, it goes on.
        display.setCurrent( new Form( "Next" ) );
        // Lets a tick that is already due pass before the title is sampled, then checks that the
        // title does not change for 1.1 s more.
        Thread.sleep( 600 );
        String stopped = MessageCanvas.getTitleText( c );
        Thread.sleep( 1100 );
        assertEquals( stopped, MessageCanvas.getTitleText( c ) );

        display.setCurrent( c );
        // Shown again, the title must change within nextTitle's wait.
        assertTrue( !nextTitle( c, stopped ).equals( stopped ) );
        display.setCurrent( example );
    }

    private static String nextTitle( MessageCanvas inCanvas, String inPrevious ) throws InterruptedException
    {
        // Polls at most 60 times 50 ms, about 3 seconds, and then returns the text even if it has
        // not changed, leaving the caller's assertions to fail.
        for( int i = 0; i < 60 && MessageCanvas.getTitleText( inCanvas ).equals( inPrevious ); i++ )
        {
            Thread.sleep( 50 );
        }
        return MessageCanvas.getTitleText( inCanvas );
    }

    @Test
    public void keysScrollTheContentAndTheThumbFollows()
    {
        StringBuffer content = new StringBuffer();
        // 200 words make content many view heights tall, so every scroll key has room to move.
        for( int i = 0; i < 200; i++ )
        {
            content.append( "word" ).append( i ).append( ' ' );
        }
        MessageCanvas c = new MessageCanvas( null, this, null, null, hash, "Note", content.toString(), 8 );
        int w = c.getWidth();
        // The content's top row: below the title's font height plus 8. Its left edge is 6 pixels
        // inside the inset.
        int top = MessageCanvas.getInsetY( c ) + MessageCanvas.getFontHeight( c ) + 8;
        int x = MessageCanvas.getInsetX( c ) + 6;
        int[] start = Device.paint( c );

        // Down scrolls 24 pixels: what stood 24 rows lower now stands at the view's top.
        c.keyPressed( Canvas.KEY_NUM8 );
        int[] down = Device.paint( c );
        for( int row = top; row < top + 40; row++ )
        {
            for( int col = x; col < x + 120; col++ )
            {
                assertEquals( start[( row + 24 ) * w + col], down[row * w + col] );
            }
        }
        assertTrue( thumb( down, w ) > thumb( start, w ) );

        // Down as a game action, then 2, scroll by the same step, so the picture matches the one
        // after a single 8.
        c.keyPressed( c.getKeyCode( Canvas.DOWN ) );
        c.keyPressed( Canvas.KEY_NUM2 );
        assertArrayEquals( down, Device.paint( c ) );
        c.keyPressed( c.getKeyCode( Canvas.UP ) );
        assertArrayEquals( start, Device.paint( c ) );

        // 9 turns a page down, further than one step; 3 turns it back up to the start.
        c.keyPressed( Canvas.KEY_NUM9 );
        int[] page = Device.paint( c );
        assertTrue( thumb( page, w ) > thumb( down, w ) );
        c.keyPressed( Canvas.KEY_NUM3 );
        assertArrayEquals( start, Device.paint( c ) );

        // 7 goes to the end, below the page; 1 returns to the start.
        c.keyPressed( Canvas.KEY_NUM7 );
        assertTrue( thumb( Device.paint( c ), w ) > thumb( page, w ) );
        c.keyPressed( Canvas.KEY_NUM1 );
        assertArrayEquals( start, Device.paint( c ) );
    }

    /**
     * The first row of the scroll bar's thumb.
     */
    private static int thumb( int[] inPixels, int inWidth )
    {
        for( int i = 0; i < inPixels.length; i++ )
        {
            // The first pixel of the thumb colour, in row-major order, lies in the thumb's top
            // row; -1 means no thumb was drawn.
            if( inPixels[i] == 0x6482b4 )
            {
                return i / inWidth;
            }
        }
        return -1;
    }

    @Test
    public void starZeroAndHashKeysPassTheirOwnCommands()
    {
        MessageCanvas c = new MessageCanvas( null, this, star, zero, hash, "Note", "x", 8 );
        // Paired by index with the commands below: *, -6, -1 and -11 pass star; 0 and FIRE pass
        // zero; #, -4, -7 and -12 pass hash.
        int[] keys = { Canvas.KEY_STAR, -6, -1, -11, Canvas.KEY_NUM0, c.getKeyCode( Canvas.FIRE ), Canvas.KEY_POUND, -4, -7, -12 };
        Command[] commands = { star, star, star, star, zero, zero, hash, hash, hash, hash };
        for( int i = 0; i < keys.length; i++ )
        {
            fired.removeAllElements();
            c.keyPressed( keys[i] );
            assertEquals( "key " + keys[i], 1, fired.size() );
            assertSame( "key " + keys[i], commands[i], fired.elementAt( 0 ) );
        }
        // The hints *, + and #: green, blue and red.
        int[] p = Device.paint( c );
        assertTrue( Device.count( p, c.getWidth(), 0, c.getHeight() - 1, 0x00ff00 ) > 0 );
        assertTrue( Device.count( p, c.getWidth(), 0, c.getHeight() - 1, 0x0000ff ) > 0 );
        assertTrue( Device.count( p, c.getWidth(), 0, c.getHeight() - 1, 0xff0000 ) > 0 );

        // With only the hash command, *, 0 and FIRE fire nothing, and neither the green nor the
        // blue hint is drawn.
        MessageCanvas hashOnly = new MessageCanvas( null, this, null, null, hash, "Note", "x", 8 );
        fired.removeAllElements();
        hashOnly.keyPressed( Canvas.KEY_STAR );
        hashOnly.keyPressed( Canvas.KEY_NUM0 );
        hashOnly.keyPressed( hashOnly.getKeyCode( Canvas.FIRE ) );
        assertEquals( 0, fired.size() );
        p = Device.paint( hashOnly );
        assertEquals( 0, Device.count( p, c.getWidth(), 0, c.getHeight() - 1, 0x00ff00 ) );
        assertEquals( 0, Device.count( p, c.getWidth(), 0, c.getHeight() - 1, 0x0000ff ) );
    }
}
