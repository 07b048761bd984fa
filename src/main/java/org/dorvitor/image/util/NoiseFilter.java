/*
 * Adds one random offset per pixel to red, green and blue alike, clamping each channel to 0 to 255
 * and keeping alpha unchanged.
 */
package org.dorvitor.image.util;

import java.awt.image.RGBImageFilter;
import java.util.Random;

public class NoiseFilter extends RGBImageFilter
    {
    private Random mRandom = new Random();
    private int mNoise;


    public NoiseFilter(int aNoise)
        {
        mNoise = aNoise;
        }


    @Override
    public int filterRGB(int x, int y, int rgb)
        {
        int rnd = 255 * mNoise * 2;
        // Since 255 * 2n is below 256 * 2n, the shifted draw spans 0 to 2n-1 and noise spans -n to
        // n-1; for n=10 draws of 0 to 5100 give noise -10 to 9. A negative level makes nextInt
        // throw.
        int noise = (mRandom.nextInt(rnd + 1) >> 8) - mNoise;

        int r = doNoise(rgb >> 16, noise);
        int g = doNoise(rgb >> 8, noise);
        int b = doNoise(rgb, noise);

        rgb = (rgb & 0xff000000) | (b | g << 8 | r << 16);

        return (rgb);
        }


    private static int doNoise(int aInput, int aNoise)
        {
        int v = (aInput & 0xff) + aNoise;
        if (v > 255)
            v = 255;
        if (v < 0)
            v = 0;
        return (v);
        }
    }
