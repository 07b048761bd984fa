/*
 * JUnit tests call each endpoint directly through a HostRequestContext, without any routing.
 * Accessors get an ImageAspect "operand" and an optional HDSNode "operator" through call().
 * Transreptors get their input as the primary representation. Results are read back either as an
 * image with image() or as bytes with bytes(). Test images come from BaseImageToolsTest.gradient,
 * whose pixels are all distinct.
 */
package org.dorvitor.image.endpoint;

import static org.dorvitor.image.util.BaseImageToolsTest.gradient;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.dorvitor.image.rep.ImageAspect;
import org.dorvitor.layer0.nkf.HostRequestContext;
import org.dorvitor.layer0.nkf.HostResponse;
import org.dorvitor.layer0.representation.ByteArrayRepresentation;
import org.dorvitor.layer0.representation.HDSNode;
import org.dorvitor.layer0.representation.IReadableBinaryStreamRepresentation;
import org.dorvitor.module.standard.endpoint.StandardAccessorImpl;
import org.junit.Test;

public class EndpointsTest
    {
    /**
     * The eight bytes that open every PNG stream under the PNG standard; tests compare them with
     * the first eight bytes of each output.
     */
    private static final byte[] PNG_SIGNATURE = { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' };


    /**
     * A null operator leaves the "operator" argument out altogether rather than passing an empty
     * node, which is the case the bare serialize call exercises.
     */
    private static HostResponse call(StandardAccessorImpl aAccessor, Image aOperand, HDSNode aOperator) throws Exception
        {
        HostRequestContext context = new HostRequestContext().addArgument("operand", new ImageAspect(aOperand));
        if (aOperator != null) context.addArgument("operator", aOperator);
        aAccessor.onSource(context);
        return context.getResponse();
        }


    /**
     * Both casts expect an ImageAspect holding a BufferedImage; any other answer fails the test
     * with a ClassCastException.
     */
    private static BufferedImage image(HostResponse aResponse)
        {
        return (BufferedImage) ((ImageAspect) aResponse.getRepresentation()).getImageReadOnly();
        }


    private static byte[] bytes(HostResponse aResponse) throws Exception
        {
        return ((IReadableBinaryStreamRepresentation) aResponse.getRepresentation()).getInputStream().readAllBytes();
        }


    @Test
    public void parserTurnsPngBytesIntoAnImageAspect() throws Exception
        {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(gradient(30, 20), "png", png);
        HostRequestContext context = new HostRequestContext().setPrimary(new ByteArrayRepresentation(png.toByteArray()));

        new ImageParser().onTransrept(context);

        assertEquals("image/java", context.getResponse().getMimeType());
        assertEquals(30, image(context.getResponse()).getWidth());
        assertEquals(20, image(context.getResponse()).getHeight());

        try
            {
            // Bytes that no ImageIO reader recognises must make the parser throw IOException;
            // returning normally reaches fail().
            new ImageParser().onTransrept(new HostRequestContext().setPrimary(new ByteArrayRepresentation("no image".getBytes())));
            fail("bytes that no reader knows gave an image");
            }
        catch (IOException ex)
            {
            }
        }


    @Test
    public void cropGivesTheRectangle() throws Exception
        {
        BufferedImage src = gradient(40, 30);
        // The rectangle starts at (10,5) and is 20 by 12. Because every gradient pixel differs, an
        // offset error in the crop shows up in the loop's check that result (x,y) equals source
        // (10+x,5+y).
        BufferedImage result = image(call(new ImageCropAccessor(), src,
                new HDSNode().add("x", "10").add("y", "5").add("width", "20").add("height", "12")));

        assertEquals(20, result.getWidth());
        assertEquals(12, result.getHeight());
        for (int x = 0; x < 20; x++)
            for (int y = 0; y < 12; y++)
                assertEquals(src.getRGB(10 + x, 5 + y), result.getRGB(x, y));
        }


    @Test
    public void scaleGivesTheSize() throws Exception
        {
        // The source is 40 by 30. The width shrinks to 17 while the height grows to 60, so each
        // side must follow its own argument with no aspect ratio kept.
        BufferedImage result = image(call(new ImageScaleAccessor(), gradient(40, 30),
                new HDSNode().add("width", "17").add("height", "60")));

        assertEquals(17, result.getWidth());
        assertEquals(60, result.getHeight());
        }


    @Test
    public void rotateBy90SwapsTheSidesAndMovesTheCorner() throws Exception
        {
        // A new TYPE_INT_RGB image starts all black, so the white 4 by 4 square marks the top-left
        // corner.
        BufferedImage src = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = src.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 4, 4);

        BufferedImage result = image(call(new ImageRotateAccessor(), src, new HDSNode().add("angle", "90")));

        assertEquals(20, result.getWidth());
        assertEquals(40, result.getHeight());
        // After a 90-degree turn the 40 by 20 image is 20 by 40, and the white corner must sit at
        // top right (19,0) while (0,0) is black. Both expected values carry full alpha.
        assertEquals(0xffffffff, result.getRGB(19, 0));
        assertEquals(0xff000000, result.getRGB(0, 0));
        }


    @Test
    public void quantizeKeepsFewColoursExactly() throws Exception
        {
        // Three colours in a diagonal pattern chosen by (x+y)%3, fewer than the palette of 16.
        // Every pixel must therefore come back unchanged through an IndexColorModel.
        BufferedImage src = new BufferedImage(9, 9, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 9; x++)
            for (int y = 0; y < 9; y++)
                src.setRGB(x, y, new int[] { 0xff0000, 0x00ff00, 0x123456 }[(x + y) % 3]);

        BufferedImage result = image(call(new ImageQuantizeAccessor(), src, new HDSNode().add("palette", "16")));

        assertTrue(result.getColorModel() instanceof IndexColorModel);
        for (int x = 0; x < 9; x++)
            for (int y = 0; y < 9; y++)
                assertEquals(src.getRGB(x, y), result.getRGB(x, y));
        }


    @Test
    public void serializeWritesTheFormatAndPngWithoutOne() throws Exception
        {
        BufferedImage src = gradient(12, 8);
        for (String format : new String[] { "png", "jpg", "gif" })
            {
            HostResponse response = call(new ImageSerializeAccessor(), src, new HDSNode().add("format", format));
            // The expected MIME type is "image/" plus the format, except that "jpg" maps to
            // "image/jpeg". Decoding the bytes back and checking the width of 12 proves they form
            // a readable image.
            assertEquals(format.equals("jpg") ? "image/jpeg" : "image/" + format, response.getMimeType());
            assertEquals(12, ImageIO.read(new ByteArrayInputStream(bytes(response))).getWidth());
            }

        // There are three ways to give no format: no operator, an operator without "format", and a
        // null "format". Each must answer PNG, both in its MIME type and in its signature.
        HostResponse bare = call(new ImageSerializeAccessor(), src, null);
        HostResponse noFormat = call(new ImageSerializeAccessor(), src, new HDSNode().add("palette", "4"));
        HostResponse emptyFormat = call(new ImageSerializeAccessor(), src, new HDSNode().add("format", null));
        for (HostResponse response : new HostResponse[] { bare, noFormat, emptyFormat })
            {
            assertEquals("image/png", response.getMimeType());
            assertArrayEquals(PNG_SIGNATURE, Arrays.copyOf(bytes(response), 8));
            }

        try
            {
            // An ARGB image asked for as jpg must throw IOException rather than answer bytes.
            call(new ImageSerializeAccessor(), new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB), new HDSNode().add("format", "jpg"));
            fail("jpg of an image with alpha gave bytes");
            }
        catch (IOException ex)
            {
            }
        }


    @Test
    public void serializerGivesPngBytes() throws Exception
        {
        // The serializer takes the ImageAspect as its primary representation. The bytes it answers
        // must start with the PNG signature and decode back to height 8.
        HostRequestContext context = new HostRequestContext().setPrimary(new ImageAspect(gradient(12, 8)));

        new ImageSerializer().onTransrept(context);

        byte[] png = bytes(context.getResponse());
        assertArrayEquals(PNG_SIGNATURE, Arrays.copyOf(png, 8));
        assertEquals(8, ImageIO.read(new ByteArrayInputStream(png)).getHeight());
        }
    }
