/*
 * Scrolls a MessageCanvas title too wide for its box: a thread rotates the full title one
 * character every half second, writes a fixed-length window back as the shown title and repaints
 * just the title strip. Clearing running ends the loop, and a new Marquee built from the stopped
 * one resumes the rotation.
 */
package app.ui;

final class Marquee extends Thread
{
    volatile boolean running;
    private String  text;
    private int     visibleLength;
    private final MessageCanvas screen;

    public Marquee( MessageCanvas inScreen )
    {
        screen = inScreen;
        running = true;
        text = MessageCanvas.getTitleText( screen );
        // Window length in characters, with the width of 'D' as the per-character estimate: an
        // inner width of 168 and a 'D' 6 px wide give (168 - 20) / 6 = 24.
        visibleLength = ( MessageCanvas.getInnerWidth( screen ) - 20 ) / MessageCanvas.getTitleFont( screen ).charWidth( 'D' );
        MessageCanvas.setTitleText( screen, "" );
    }

    /**
     * Goes on rotating the title from where a stopped Marquee left it.
     */
    public Marquee( Marquee inStopped )
    {
        screen = inStopped.screen;
        running = true;
        text = inStopped.text;
        visibleLength = inStopped.visibleLength;
    }

    public final void run()
    {
        while( running )
        {
            MessageCanvas.setTitleText( screen, text.substring( 0, visibleLength ) );
            text = text.substring( 1 ) + text.charAt( 0 );

            screen.repaint( MessageCanvas.getInsetX( screen ) + 10, MessageCanvas.getInsetY( screen ) + 5, MessageCanvas.getInnerWidth( screen ) - 25, MessageCanvas.getFontHeight( screen ) + 5 );
            try
            {
                sleep( 500 );
            }
            catch( InterruptedException ex )
            {
            }
        }
    }
}
