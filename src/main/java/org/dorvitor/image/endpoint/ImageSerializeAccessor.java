/*
 * Encodes an image into bytes: onSource takes the operand image and an optional format name,
 * defaulting to png when the operator is absent, has no format field or reading it throws, then
 * the static serialize writes the image through ImageIO into a ByteArrayRepresentation.
 * ImageSerializer also calls serialize, so changes here affect both endpoints.
 */
package org.dorvitor.image.endpoint;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.dorvitor.image.rep.ImageAspect;
import org.dorvitor.layer0.nkf.INKFRequestContext;
import org.dorvitor.layer0.nkf.INKFResponse;
import org.dorvitor.layer0.representation.ByteArrayRepresentation;
import org.dorvitor.layer0.representation.IHDSNode;
import org.dorvitor.layer0.representation.IReadableBinaryStreamRepresentation;
import org.dorvitor.module.standard.endpoint.StandardAccessorImpl;

public class ImageSerializeAccessor extends StandardAccessorImpl
    {
    public ImageSerializeAccessor()
        {
        declareThreadSafe();
        declareSourceRepresentation(IReadableBinaryStreamRepresentation.class);
        }

    public void onSource(INKFRequestContext context) throws Exception
        {
        ImageAspect from = (ImageAspect) context.source("arg:operand", ImageAspect.class);
        Image img = from.getImageReadOnly();
        
        String format = "png";
        if (context.getThisRequest().argumentExists("operator"))
            {
            // where to find the format argument in the operator?
            IHDSNode operator = (IHDSNode) context.source("arg:operator", IHDSNode.class);
            try
                {
                format = (String) operator.getFirstValue("//format");
                if (format == null) format = "png";
                }
            catch(Exception ex)
                {
                }
            }
      
        serialize(img, format, context);
        }

    
    static INKFResponse serialize(Image aSrc, String aFormat, INKFRequestContext aContext)
            throws IOException
        {
        RenderedImage ri;
        // ImageIO.write needs a RenderedImage, so any other Image, such as the Toolkit image from
        // BaseImageTools.noise, is first painted onto a new ARGB BufferedImage of the same size.
        if (aSrc instanceof RenderedImage)
            {
            ri = (RenderedImage) aSrc;
            }
        else
            {
            ri = new BufferedImage(aSrc.getWidth(null), aSrc.getHeight(null),
                    BufferedImage.TYPE_INT_ARGB);
            Graphics2D g2d = ((BufferedImage) ri).createGraphics();
            g2d.drawImage(aSrc, 0, 0, null);
            }
        ByteArrayOutputStream baos = new ByteArrayOutputStream(4096);
        
        // ImageIO.write returns false rather than throwing when no writer matches the format name,
        // so an unknown name ends as an IOException.
        if (!ImageIO.write(ri, aFormat, baos)) throw new IOException("No " + aFormat + " writer for this image");
        baos.flush();
        
        ByteArrayRepresentation bar = new ByteArrayRepresentation(baos.toByteArray());
        INKFResponse response = aContext.createResponseFrom(bar);
        // Only the exact names png, jpg and gif get a MIME type; others, including PNG in
        // capitals, are still encoded but no MIME type is set here.
        if (aFormat.equals("png")) response.setMimeType("image/png");
        if (aFormat.equals("jpg")) response.setMimeType("image/jpeg");
        if (aFormat.equals("gif")) response.setMimeType("image/gif");
        
        return response;
        }
    }
