package org.dorvitor.image.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
  * Reduces an image to a palette by median cut: the distinct colours lie in boxes,
  * and the box whose widest channel spans the most is cut in two at its median
  * pixel until there are enough boxes. Each box gives one palette colour, the
  * mean of its pixels.
  */
public class Quantize
    {
    /**
      * @param aPixels
      * Packed RGB pixels as [x][y]; each is replaced by the index of its colour in the palette
      *
      * @param aMaxColors
      * The most colours the palette may hold
      *
      * @return the palette as packed RGB
      */
    public static int[] quantizeImage(int[][] aPixels, int aMaxColors)
        {
        Map<Integer, Integer> counts = new HashMap<Integer, Integer>();
        for (int[] column : aPixels)
            for (int pixel : column)
                counts.merge(pixel & 0xffffff, 1, Integer::sum);
        int[] colors = new int[counts.size()];
        int n = 0;
        for (int color : counts.keySet())
            colors[n++] = color;

        List<int[]> boxes = new ArrayList<int[]>();
        boxes.add(box(colors, 0, colors.length));
        while (boxes.size() < aMaxColors)
            {
            int[] widest = boxes.get(0);
            for (int[] box : boxes)
                if (box[3] > widest[3]) widest = box;
            if (widest[3] == 0) break; // every box holds a single colour

            int from = widest[0];
            int to = widest[1];
            sortByChannel(colors, from, to, widest[2]);
            long half = 0;
            for (int i = from; i < to; i++)
                half += counts.get(colors[i]);
            half /= 2;
            int cut = from + 1;
            for (long sum = counts.get(colors[from]); sum < half && cut < to - 1; cut++)
                sum += counts.get(colors[cut]);
            boxes.remove(widest);
            boxes.add(box(colors, from, cut));
            boxes.add(box(colors, cut, to));
            }

        int[] palette = new int[boxes.size()];
        Map<Integer, Integer> index = new HashMap<Integer, Integer>();
        for (int i = 0; i < palette.length; i++)
            {
            int[] box = boxes.get(i);
            long total = 0;
            long[] sums = new long[3];
            for (int j = box[0]; j < box[1]; j++)
                {
                int count = counts.get(colors[j]);
                total += count;
                for (int c = 0; c < 3; c++)
                    sums[c] += (long) (colors[j] >> (c * 8) & 0xff) * count;
                index.put(colors[j], i);
                }
            for (int c = 0; c < 3; c++)
                palette[i] |= (int) ((sums[c] + total / 2) / total) << (c * 8);
            }

        for (int[] column : aPixels)
            for (int y = 0; y < column.length; y++)
                column[y] = index.get(column[y] & 0xffffff);
        return palette;
        }


    /**
      * @return {from, to, shift of the widest channel, its span}
      */
    private static int[] box(int[] aColors, int aFrom, int aTo)
        {
        int[] box = { aFrom, aTo, 0, 0 };
        for (int shift = 0; shift <= 16; shift += 8)
            {
            int min = 255;
            int max = 0;
            for (int i = aFrom; i < aTo; i++)
                {
                int v = aColors[i] >> shift & 0xff;
                min = Math.min(min, v);
                max = Math.max(max, v);
                }
            if (max - min > box[3])
                {
                box[2] = shift;
                box[3] = max - min;
                }
            }
        return box;
        }


    /**
      * Sorts by one channel: rotates that channel to the top byte, sorts, and rotates back.
      */
    private static void sortByChannel(int[] aColors, int aFrom, int aTo, int aShift)
        {
        int bits = 16 - aShift;
        for (int i = aFrom; i < aTo; i++)
            aColors[i] = rotate(aColors[i], bits);
        Arrays.sort(aColors, aFrom, aTo);
        for (int i = aFrom; i < aTo; i++)
            aColors[i] = rotate(aColors[i], 24 - bits);
        }


    private static int rotate(int aColor, int aBits)
        {
        return (aColor << aBits | aColor >>> (24 - aBits)) & 0xffffff;
        }
    }
