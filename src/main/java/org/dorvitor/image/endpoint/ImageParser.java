/*
 * Decodes a binary stream into an ImageAspect: the primary representation's input stream is read
 * by ImageIO, which chooses a reader from the data itself, and the decoded BufferedImage is
 * returned with MIME type image/java.
 */
package org.dorvitor.image.endpoint;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import org.dorvitor.image.rep.ImageAspect;
import org.dorvitor.layer0.nkf.INKFRequestContext;
import org.dorvitor.layer0.nkf.INKFResponse;
import org.dorvitor.layer0.representation.IReadableBinaryStreamRepresentation;
import org.dorvitor.module.standard.endpoint.StandardTransreptorImpl;

public class ImageParser extends StandardTransreptorImpl
    {
    public ImageParser()
        {
        declareThreadSafe();
        declareFromRepresentation(IReadableBinaryStreamRepresentation.class);
        declareToRepresentation(ImageAspect.class);
        }

    
    public void onTransrept(INKFRequestContext context) throws Exception
        {
        IReadableBinaryStreamRepresentation from = (IReadableBinaryStreamRepresentation) context.sourcePrimary(IReadableBinaryStreamRepresentation.class);
        BufferedImage image;
        // Try-with-resources closes the stream even when decoding throws.
        try (InputStream source = from.getInputStream())
            {
            // turn this transaction on it's head
            image = ImageIO.read(source);
            }
        // ImageIO.read returns null instead of throwing when no reader recognises the data, so
        // that case becomes an IOException rather than an ImageAspect holding null.
        if (image == null) throw new IOException("No image reader recognises this data");
        INKFResponse response = context.createResponseFrom(new ImageAspect(image));
        response.setMimeType("image/java");
        }
    }
