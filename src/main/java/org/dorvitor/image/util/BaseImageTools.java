/*
 * Static image operations for the endpoints: crop, scale, rotate and background paint the source
 * into a new BufferedImage whose type createCompatibleImage picks, quantize rebuilds the pixels as
 * an indexed-colour image, and noise returns a Toolkit image filtered as it is produced. None of
 * them draws on its source.
 */
package org.dorvitor.image.util;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import java.awt.image.IndexColorModel;
import java.awt.image.PixelGrabber;
import java.awt.image.WritableRaster;
import java.io.IOException;

public class BaseImageTools
    {
    public static Image crop(Image aSrc, Rectangle aRect)
        {
        int w = aRect.width;
        int h = aRect.height;
        // Source and destination rectangles have the same size, so pixels copy one to one; parts
        // of the rectangle outside the source keep the new image's zero pixel values.
        BufferedImage resultImage = createCompatibleImage(aSrc, w, h);

        Graphics g = resultImage.getGraphics();
        g.drawImage(aSrc, 0, 0, w, h, aRect.x, aRect.y, aRect.x + w, aRect.y + h, null);

        return resultImage;
        }


    public static Image scale(Image aSrc, Point aPoint)
        {
        int w = aPoint.x;
        int h = aPoint.y;
        BufferedImage resultImage = createCompatibleImage(aSrc, w, h);

        Graphics2D g = resultImage.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        g.drawImage(aSrc, 0, 0, w, h, null);

        return resultImage;
        }


    public static Image quantize(Image aSrc, int aLevels) throws Exception
        {
        // The clamp matches the 8-bit index colour model built below, which holds at most 256
        // entries.
        if (aLevels > 256) aLevels = 256;

        int w = aSrc.getWidth(null);
        int h = aSrc.getHeight(null);
        int[] pix = new int[w * h];
        // Pixels arrive as ARGB ints, row by row with scan width w, so pixel (x, y) sits at y * w
        // + x; in a 4 by 3 image, (1, 2) is index 9.
        PixelGrabber pg = new PixelGrabber(aSrc, 0, 0, w, h, pix, 0, w);
        if (!pg.grabPixels()) throw new IOException("Grabber returned false: " + pg.status());
        
        // Now write the pixels into the Quantize engine.
        int[][] qPixels = new int[w][h];
        for (int y = h; y-- > 0;)
            for (int x = w; x-- > 0;)
                qPixels[x][y] = pix[y * w + x];
    
        pix = null; // as pix can be big, we help g.c.
    
        // Reduce the pixels to a palette of at most aLevels colours
        int[] qPalette = Quantize.quantizeImage(qPixels, aLevels);
    
        // The palette may hold fewer colours than requested, so the colour model is sized to its
        // real length; after the call the loop below writes qPixels entries straight into the
        // indexed raster as palette indices.
        aLevels = qPalette.length;
        byte[] r = new byte[aLevels];
        byte[] g = new byte[aLevels];
        byte[] b = new byte[aLevels];
        for (int i = r.length; i-- > 0;)
            {
            // Alpha is dropped from each entry, so the result is opaque; 0x00336699 gives r=0x33,
            // g=0x66, b=0x99.
            r[i] = (byte) (qPalette[i] >> 16 & 0x00ff);
            g[i] = (byte) (qPalette[i] >> 8 & 0x00ff);
            b[i] = (byte) (qPalette[i] >> 0 & 0x00ff);
            }
    
        IndexColorModel icm = new IndexColorModel(8, aLevels, r, g, b);
        BufferedImage bImg = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_INDEXED, icm);
        WritableRaster raster = bImg.getRaster();
        int[] rPix = new int[1];
        for (int y = h; y-- > 0;)
            {
            for (int x = w; x-- > 0;)
                {
                rPix[0] = qPixels[x][y];
                raster.setPixel(x, y, rPix);
                }
            }
    
        return (bImg);
        }


    /**
     * Fills a same-size canvas with the colour aColors[0..2], then draws the source over it so
     * transparent areas show that colour; the array needs three entries, each 0 to 255, or Color
     * throws.
     */
    public static BufferedImage background(Image aSrc, int[] aColors)
        {
        int w = aSrc.getWidth(null);
        int h = aSrc.getHeight(null);
        BufferedImage resultImage = createCompatibleImage(aSrc, w, h);

        Graphics2D g = resultImage.createGraphics();
        Color c = new Color(aColors[0], aColors[1], aColors[2]);
        g.setColor(c);
        g.fillRect(0, 0, w, h);

        g.drawImage(aSrc, 0, 0, null);
        return resultImage;
        }


    /**
     * The returned image is not a BufferedImage; NoiseFilter runs on each pixel when the image is
     * produced.
     */
    public static Image noise(Image aSrc, int aLevel) throws Exception
        {
        NoiseFilter filter = new NoiseFilter(aLevel);
        Toolkit tk = Toolkit.getDefaultToolkit();
        return (tk.createImage(new FilteredImageSource(aSrc.getSource(), filter)));
        }


    /**
      * @param aSrc
      * Source Image
      *
      * @param aAngle
      * Angle in degrees to rotate image
      */
    public static Image rotate(Image aSrc, int aAngle) throws Exception
        {
        int ow = aSrc.getWidth(null);
        int oh = aSrc.getHeight(null);

        // Calculate result image size
        double radians = Math.toRadians(aAngle);
        // The canvas is the rotated bounding box: a 100 by 50 image at 90 degrees gives w=50,
        // h=100, and at 45 degrees both are 106.
        int w = (int) (Math.abs(ow * Math.cos(radians))
                + Math.abs(oh * Math.sin(radians)));
        int h = (int) (Math.abs(oh * Math.cos(radians))
                + Math.abs(ow * Math.sin(radians)));

        BufferedImage resultImage = createCompatibleImage(aSrc, w, h);

        Graphics2D g = resultImage.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);

        // Translating to the canvas centre, rotating about it and drawing the source centred there
        // keeps the result centred; positive angles turn clockwise because y grows downward.
        g.translate(w / 2, h / 2);
        g.rotate(radians);
        g.drawImage(aSrc, -ow / 2, -oh / 2, null);

        return (resultImage);
        }


    /**
     * An indexed source keeps its type and palette, other BufferedImages keep their type except
     * TYPE_CUSTOM, which this BufferedImage constructor rejects, and any other Image gets
     * TYPE_INT_ARGB.
     */
    public static BufferedImage createCompatibleImage(Image aImage, int w, int h)
        {
        BufferedImage resultImage;
        if (aImage instanceof BufferedImage)
            {
            BufferedImage bi = (BufferedImage) aImage;

            if (bi.getColorModel() instanceof IndexColorModel)
                {
                resultImage = new BufferedImage(w, h, bi.getType(),
                        (IndexColorModel) bi.getColorModel());
                }
            else
                {
                int type = bi.getType();
                if (type == BufferedImage.TYPE_CUSTOM) type = BufferedImage.TYPE_INT_ARGB;
                resultImage = new BufferedImage(w, h, type);
                }
            }
        else
            {
            resultImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            }
        return resultImage;
        }
    }
