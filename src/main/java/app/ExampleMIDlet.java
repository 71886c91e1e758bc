/*
 * Shows one message dialog as the MIDlet's only screen, with the MIDlet as its command listener,
 * and ends the MIDlet when any command reaches that listener. Pausing and destroying keep no
 * state.
 */
package app;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.midlet.MIDlet;

import app.ui.MessageCanvas;

/**
 * The library's example: a message dialog with a scrolling title and content. The hash key ends it.
 */
public final class ExampleMIDlet extends MIDlet implements CommandListener
{
    protected final void startApp()
    {
        Display display = Display.getDisplay( this );
        // Passing null for the two other commands leaves the Back command as the only one, so only
        // the # key and its equivalents fire a command. The "\r\n" in the content becomes a line
        // break.
        display.setCurrent( new MessageCanvas( display, this, null, null, new Command( "Back", Command.BACK, 1 ),
            "Welcome to the message dialog, whose title is too wide for its frame",
            "This dialog shows a title, a content that scrolls and the hints of its commands. Up or 2 and Down or 8 scroll the text, 9 and 3 turn a page, 1 and 7 go to the start and the end.\r\n"
            + "A line break starts a new line, and a word too wide for a line, such as Donaudampfschifffahrtsgesellschaftskapitaen, is cut over several lines. Press # to go back.",
            Font.SIZE_SMALL ) );
    }

    protected final void pauseApp()
    {
    }

    protected final void destroyApp( boolean inUnconditional )
    {
    }

    public final void commandAction( Command inCommand, Displayable inDisplayable )
    {
        // Any command ends the MIDlet, whichever it is, since the dialog is given only one.
        notifyDestroyed();
    }
}
