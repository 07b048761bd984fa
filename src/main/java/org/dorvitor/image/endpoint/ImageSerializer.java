/*
 * Transrepts an ImageAspect into a binary stream, always encoding it as PNG through
 * ImageSerializeAccessor.serialize, which puts a ByteArrayRepresentation with MIME type image/png
 * on the response, the reverse of ImageParser.
 */
package org.dorvitor.image.endpoint;

import java.awt.Image;

import org.dorvitor.image.rep.ImageAspect;
import org.dorvitor.layer0.nkf.INKFRequestContext;
import org.dorvitor.layer0.representation.IReadableBinaryStreamRepresentation;
import org.dorvitor.module.standard.endpoint.StandardTransreptorImpl;

public class ImageSerializer extends StandardTransreptorImpl
    {
    public ImageSerializer()
        {
        declareThreadSafe();
        declareFromRepresentation(ImageAspect.class);
        declareToRepresentation(IReadableBinaryStreamRepresentation.class);
        }

    @Override
    public void onTransrept(INKFRequestContext context) throws Exception
        {
        Image img = ((ImageAspect)context.sourcePrimary(ImageAspect.class)).getImageReadOnly();
        
        ImageSerializeAccessor.serialize(img, "png", context);
        }
    
    }
