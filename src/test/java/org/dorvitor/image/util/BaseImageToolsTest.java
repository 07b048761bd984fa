/*
 * Tests BaseImageTools' background, noise and quantize operations, and also supplies the gradient
 * image used by the endpoint tests. grab reads pixels through PixelGrabber into a row-major array.
 * assertNear compares each byte of two pixels within a tolerance.
 */
package org.dorvitor.image.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.awt.image.PixelGrabber;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class BaseImageToolsTest
    {
    /** An opaque image in which every pixel has its own colour. */
    public static BufferedImage gradient(int aWidth, int aHeight)
        {
        // Red is x*4, green is y*4 and blue is fixed at 128, so (10,5) gives 0x281480. Each
        // channel stays within one byte for sides up to 64.
        BufferedImage image = new BufferedImage(aWidth, aHeight, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < aWidth; x++)
            for (int y = 0; y < aHeight; y++)
                image.setRGB(x, y, (x * 4) << 16 | (y * 4) << 8 | 128);
        return image;
        }


    private static int[] grab(Image aImage, int aWidth, int aHeight) throws Exception
        {
        int[] pixels = new int[aWidth * aHeight];
        // The scansize equals the width, so pixel (x,y) lands at index y*width+x. A false return
        // from grabPixels fails the test.
        assertTrue(new PixelGrabber(aImage, 0, 0, aWidth, aHeight, pixels, 0, aWidth).grabPixels());
        return pixels;
        }


    private static void assertNear(int aExpected, int aActual, int aDistance)
        {
        // The shift runs through all four bytes, alpha included. For example, 0xff102030 and
        // 0xff132030 are near at distance 5.
        for (int shift = 0; shift < 32; shift += 8)
            assertTrue(Math.abs((aExpected >> shift & 0xff) - (aActual >> shift & 0xff)) <= aDistance);
        }


    @Test
    public void backgroundFillsTransparentPixels()
        {
        // A new ARGB image is all transparent zeros except one opaque green pixel. The red
        // background must fill (0,0) with opaque red and leave the green pixel as it was.
        BufferedImage image = new BufferedImage(4, 2, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(3, 1, 0xff00ff00);

        BufferedImage result = BaseImageTools.background(image, new int[] { 255, 0, 0 });

        assertEquals(0xffff0000, result.getRGB(0, 0));
        assertEquals(0xff00ff00, result.getRGB(3, 1));
        }


    @Test
    public void noiseMovesChannelsByAtMostTheLevel() throws Exception
        {
        BufferedImage image = gradient(32, 32);
        int[] before = grab(image, 32, 32);

        // Level 0 must leave every pixel as it was. Level 5 must keep each channel within 5, and
        // at least one pixel must change.
        assertArrayEquals(before, grab(BaseImageTools.noise(image, 0), 32, 32));
        int[] after = grab(BaseImageTools.noise(image, 5), 32, 32);
        int changed = 0;
        for (int i = 0; i < before.length; i++)
            {
            assertNear(before[i], after[i], 5);
            if (before[i] != after[i]) changed++;
            }
        assertTrue(changed > 0);
        }


    @Test
    public void quantizeReducesToThePaletteAndClampsItTo256() throws Exception
        {
        BufferedImage image = gradient(64, 64);

        BufferedImage four = (BufferedImage) BaseImageTools.quantize(image, 4);
        assertTrue(((IndexColorModel) four.getColorModel()).getMapSize() <= 4);
        Set<Integer> colors = new HashSet<Integer>();
        for (int x = 0; x < 64; x++)
            for (int y = 0; y < 64; y++)
                {
                colors.add(four.getRGB(x, y));
                // With only four palette entries, each channel must still stay within 64 of the
                // original pixel.
                assertNear(image.getRGB(x, y), four.getRGB(x, y), 64);
                }
        assertTrue(colors.size() <= 4);

        BufferedImage most = (BufferedImage) BaseImageTools.quantize(image, 1000);
        // The 64 by 64 gradient has 4096 distinct colours, far more than 256, so a request for
        // 1000 shows the palette being clamped to exactly 256 entries.
        assertEquals(256, ((IndexColorModel) most.getColorModel()).getMapSize());
        }
    }
