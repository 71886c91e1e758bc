package app.ui;

import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Starts MicroEmulator headless once, with the example MIDlet, so that Font, Image and Canvas have
 * a real device; and reads back what is painted.
 */
final class Device
{
    private static boolean started = false;

    static synchronized void start()
    {
        if( !started )
        {
            Headless.main( new String[] { "--appclassloader", "system", "--rms", "memory", "app.ExampleMIDlet" } );
            started = true;
        }
    }

    /**
     * The RGB pixels of an image, row by row.
     */
    static int[] pixels( Image inImage )
    {
        int[] result = new int[inImage.getWidth() * inImage.getHeight()];
        inImage.getRGB( result, 0, inImage.getWidth(), 0, 0, inImage.getWidth(), inImage.getHeight() );
        for( int i = 0; i < result.length; i++ )
        {
            result[i] &= 0x00ffffff;
        }
        return result;
    }

    static int[] paint( MessageCanvas inCanvas )
    {
        Image image = Image.createImage( inCanvas.getWidth(), inCanvas.getHeight() );
        inCanvas.paint( image.getGraphics() );
        return pixels( image );
    }

    /**
     * How many pixels of the colour lie in rows inTop to inBottom, both inclusive.
     */
    static int count( int[] inPixels, int inWidth, int inTop, int inBottom, int inColor )
    {
        int result = 0;
        for( int i = inTop * inWidth; i < ( inBottom + 1 ) * inWidth && i < inPixels.length; i++ )
        {
            if( inPixels[i] == inColor )
            {
                result++;
            }
        }
        return result;
    }
}
