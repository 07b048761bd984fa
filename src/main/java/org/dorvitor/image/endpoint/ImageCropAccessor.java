/*
 * Crops an image: reads x, y, width and height from the operator, fetches the operand image and
 * copies that rectangle into a new image through BaseImageTools.crop, returning it as a new
 * ImageAspect. Any missing or non-numeric field makes Integer.parseInt throw and fails the
 * request.
 */
package org.dorvitor.image.endpoint;

import java.awt.Image;
import java.awt.Rectangle;

import org.dorvitor.image.rep.ImageAspect;
import org.dorvitor.image.util.BaseImageTools;
import org.dorvitor.layer0.nkf.INKFRequestContext;
import org.dorvitor.layer0.representation.IHDSNode;
import org.dorvitor.module.standard.endpoint.StandardAccessorImpl;

public class ImageCropAccessor extends StandardAccessorImpl
    {
    
    public ImageCropAccessor()
        {
        declareThreadSafe();
        declareSourceRepresentation(ImageAspect.class);
        }
    
    public void onSource(INKFRequestContext aContext) throws Exception
        {
        IHDSNode opt = (IHDSNode) aContext.source("arg:operator", IHDSNode.class);
        int x = Integer.parseInt((String) opt.getFirstValue("//x"));
        int y = Integer.parseInt((String) opt.getFirstValue("//y"));
        int width = Integer.parseInt((String) opt.getFirstValue("//width"));
        int height = Integer.parseInt((String) opt.getFirstValue("//height"));
    
        // For x=10, y=20, width=100, height=50 the result is 100 by 50 pixels taken from source
        // columns 10 to 109 and rows 20 to 69.
        Rectangle rect = new Rectangle(x, y, width, height);
    
        ImageAspect asp = (ImageAspect) aContext.source("arg:operand", ImageAspect.class);
        Image img = asp.getImageReadOnly();
    
        img = BaseImageTools.crop(img, rect);
    
        aContext.createResponseFrom(new ImageAspect(img));
        }
    }
