/*
 * Shows a bordered dialog with a centred title, a scrollable body and up to three key hints along
 * the bottom, and turns key presses into scrolling or command callbacks. The constructor fits the
 * box to the screen, puts the content into a ScrollView sized to the space between title and
 * hints, and starts a Marquee when the title is too wide. keyPressed changes the ScrollView's
 * selection and scroll fields directly or calls its paging methods, then repaints only the body.
 * The static accessors let Marquee read the layout and swap the title that paint draws.
 */
package app.ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import app.text.RichStyle;
import app.util.StringUtil;

public final class MessageCanvas extends Canvas
{
    private String  title                   = null;
    /**
     * Size of the dialog box in pixels once the constructor has taken off the insets; paint draws
     * the frame over exactly this area.
     */
    private int     width, height;
    private int     insetY, insetX;
    private Font    font                    = null;
    private int     fontHeight;
    private RichStyle richStyle              = null;
    private CommandListener listener;
    private Command starCommand;
    private Command zeroCommand;
    private Command hashCommand;
    private ScrollView scrollView;
    /**
     * Stays null when the title fits, so showNotify and hideNotify then do nothing.
     */
    private Marquee ticker;
    private Display display;

    public MessageCanvas( Display inDisplay, CommandListener inListener, Command inStarCommand, Command inZeroCommand, Command inHashCommand, String inTitle, String inContent, int inFontSize )
    {
        display = inDisplay;
        listener = inListener;
        // A null command draws no hint, and its key does nothing.
        starCommand = inStarCommand;
        zeroCommand = inZeroCommand;
        hashCommand = inHashCommand;
        title = inTitle;

        width = getWidth();
        height = getHeight();

        if( height > 120 )
        {
            insetY = 16;
            insetX = 4;
        }
        else
        {
            insetY = 0;
            insetX = 0;
        }

        width -= 2 * insetX;
        height -= 2 * insetY;

        // A portrait box is cut to 10 px less than its width, and insetY becomes the leftover
        // height. A 176 x 208 screen gives insets 16 and 4, a box of 168 x 176, then insetY 176 -
        // 168 = 8 and height 158.
        if( height > width )
        {
            insetY = height - width;
            height = width - 10;
        }

        font = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL );
        fontHeight = font.getHeight();

        // The body leaves room for the title row above and the hint row below, two font heights
        // plus 14 px; ScrollView trims 3 px more from each direction.
        scrollView = new ScrollView( width - 10, height - 2 * fontHeight - 14, Font.SIZE_SMALL, Font.STYLE_PLAIN, null );
        // Adds the content as a new paragraph at index lines.size(), in black with no background
        // fill. scrollView.fontStyle holds the size given to its constructor (Font.SIZE_SMALL), so it
        // is passed as the font size.
        scrollView.appendToLine( inContent, 0, 0x00ffffff, Font.STYLE_PLAIN, scrollView.fontStyle, scrollView.lines.size() );

        // The Marquee constructor reads title, width and font, so this must come after all three
        // are set; it also blanks the title until the thread writes its first window.
        if( font.stringWidth( title ) > width - 12 )
        {
            ticker = new Marquee( this );
            ticker.setPriority( Thread.MIN_PRIORITY );
            ticker.start();
        }
    }

    protected final void paint( Graphics g )
    {
        g.setColor( 0x00323232 );
        g.drawRect( insetX, insetY, width - 1, height - 1 );
        g.setColor( 0x00bfc1d0 );
        g.drawRect( insetX + 1, insetY + 1, width - 3, height - 3 );
        g.setColor( 0x00f1f1f1 );
        g.drawRect( insetX + 1, insetY + 1, width - 4, height - 4 );
        g.setColor( 0x00dbdee8 );
        g.drawRect( insetX + 2, insetY + 2, width - 5, height - 5 );
        g.setColor( 0x00ffffff );
        g.drawRect( insetX + 2, insetY + 2, width - 6, height - 6 );
        g.setColor( 0x00d4d0c8 );
        g.drawRect( insetX + 3, insetY + 3, width - 7, height - 7 );
        g.setColor( 0x00f1f3f8 );
        g.fillRect( insetX + 4, insetY + 4, width - 8, height - 8 );

        // Centred on the box; while a Marquee runs, this draws whatever window it last wrote.
        StringUtil.drawText(  g, font, title, insetX + width / 2 - font.stringWidth( title ) / 2, insetY + 5, 0x00ffffff, 0 );

        if( starCommand != null )
        {
            // Hints sit on the bottom row: star at the left, the zero-key hint in the middle and
            // hash at the right.
            StringUtil.drawText(  g, font, "*", insetX + 10, insetY + height - fontHeight - 6, 0x0000ff00, 0 );
        }

        if( zeroCommand != null )
        {
            StringUtil.drawText(  g, font, "+", insetX + width / 2 - 2, insetY + height - fontHeight - 6, 0x000000ff, 0 );
        }

        if( hashCommand != null )
        {
            StringUtil.drawText(  g, font, "#", insetX + width - 15, insetY + height - fontHeight - 6, 0x00ff0000, 0 );
        }

        scrollView.paint( g, insetX + 5, insetY + fontHeight + 7 );
    }

    protected final void keyPressed( int inKeyCode )
    {
        // Up moves the selection up inside the view; else it scrolls a tall top paragraph down in
        // 24 px steps until its top shows; else it brings the previous paragraph in as topLine. A
        // paragraph taller than the view is shown bottom-aligned: with viewHeight 100 and a
        // paragraph of 160, scrollOffset becomes 100 - 160 = -60.
        if( getGameAction( inKeyCode ) == Canvas.UP || inKeyCode == Canvas.KEY_NUM2 || inKeyCode == -13 )
        {
            // Nothing moves when the first paragraph is selected and not scrolled.
            if( scrollView.selectedLine > 0 || scrollView.scrollOffset < 0 )
            {
                if( scrollView.selectedLine > scrollView.topLine )
                {
                    scrollView.selectedLine--;
                }
                else
                {
                    if( scrollView.scrollOffset < 0 )
                    {
                        scrollView.scrollOffset += 24;
                        // Clamps so the 24 px step never scrolls past the paragraph's top.
                        if( scrollView.scrollOffset > 0 )
                        {
                            scrollView.scrollOffset = 0;
                        }
                    }
                    else
                    {
                        scrollView.scrollOffset = 0;
                        scrollView.topLine--;
                        scrollView.selectedLine--;

                        if( ( (Paragraph)scrollView.lines.elementAt( scrollView.selectedLine ) ).height > scrollView.viewHeight )
                        {
                            scrollView.scrollOffset = scrollView.viewHeight - ( (Paragraph)scrollView.lines.elementAt( scrollView.selectedLine ) ).height;
                        }
                    }
                }
            }
            // Repaints only the body, leaving title and hints as drawn.
            repaint( insetX + 5, insetY + fontHeight + 7, width - 8, height - 2 * fontHeight - 12 );
        }

        else if( getGameAction( inKeyCode ) == Canvas.DOWN || inKeyCode == Canvas.KEY_NUM8 || inKeyCode == -14 )
        {
            scrollView.selectNext();
            repaint( insetX + 5, insetY + fontHeight + 7, width - 8, height - 2 * fontHeight - 12 );
        }

        else if( inKeyCode == Canvas.KEY_NUM9 )
        {
            scrollView.pageDown();
            repaint( insetX + 5, insetY + fontHeight + 7, width - 8, height - 2 * fontHeight - 12 );
        }

        else if( inKeyCode == Canvas.KEY_NUM3 )
        {
            scrollView.pageUp();
            repaint( insetX + 5, insetY + fontHeight + 7, width - 8, height - 2 * fontHeight - 12 );
        }

        else if( inKeyCode == Canvas.KEY_NUM1 )
        {
            // Key 1 jumps to the start, with the first paragraph selected, on top and unscrolled.
            scrollView.scrollOffset = 0;
            scrollView.selectedLine = 0;
            scrollView.topLine = 0;
            repaint( insetX + 5, insetY + fontHeight + 7, width - 8, height - 2 * fontHeight - 12 );
        }

        else if( inKeyCode == Canvas.KEY_NUM7 )
        {
            scrollView.scrollToEnd();
            repaint( insetX + 5, insetY + fontHeight + 7, width - 8, height - 2 * fontHeight - 12 );
        }

        // Command keys are tested after the navigation chain and apart from it, so a key code that
        // matches both moves the view and also fires the command. The listener gets null as the
        // Displayable.
        if( ( getGameAction( inKeyCode ) == Canvas.FIRE || inKeyCode == Canvas.KEY_NUM0 ) && zeroCommand != null )
        {
            listener.commandAction( zeroCommand, null );
        }

        if( ( inKeyCode == Canvas.KEY_STAR || inKeyCode == -6 || inKeyCode == -1 || inKeyCode == -11 ) && starCommand != null )
        {
            listener.commandAction( starCommand, null );
        }

        if( ( inKeyCode == -4 || inKeyCode == -7 || inKeyCode == Canvas.KEY_POUND || inKeyCode == -12 ) && hashCommand != null )
        {
            listener.commandAction( hashCommand, null );
        }
    }

    protected final void showNotify()
    {
        // A Marquee stopped by hideNotify goes on in a new thread.
        if( ticker != null && !ticker.running )
        {
            // A finished Thread cannot be started again, so a fresh Marquee takes over the stopped
            // one's rotated text.
            ticker = new Marquee( ticker );
            ticker.setPriority( Thread.MIN_PRIORITY );
            ticker.start();
        }
    }

    protected final void hideNotify()
    {
        // A dialog that is closed or covered ends its Marquee thread.
        if( ticker != null )
        {
            ticker.running = false;
        }
    }

    static String getTitleText( MessageCanvas canvas )
    {
        return canvas.title;
    }

    static int getInnerWidth( MessageCanvas canvas )
    {
        return canvas.width;
    }

    static Font getTitleFont( MessageCanvas canvas )
    {
        return canvas.font;
    }

    static String setTitleText( MessageCanvas canvas, String inTitle )
    {
        canvas.title = inTitle;
        return inTitle;
    }

    static int getInsetX( MessageCanvas canvas )
    {
        return canvas.insetX;
    }

    static int getInsetY( MessageCanvas canvas )
    {
        return canvas.insetY;
    }

    static int getFontHeight( MessageCanvas canvas )
    {
        return canvas.fontHeight;
    }
}
