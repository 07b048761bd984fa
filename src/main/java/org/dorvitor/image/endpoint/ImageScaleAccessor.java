/*
 * Resizes the operand image to exactly the operator's width and height, ignoring the source aspect
 * ratio, through bicubic scaling in BaseImageTools.scale, and returns the result as a new
 * ImageAspect.
 */
package org.dorvitor.image.endpoint;

import java.awt.Image;
import java.awt.Point;

import org.dorvitor.image.rep.ImageAspect;
import org.dorvitor.image.util.BaseImageTools;
import org.dorvitor.layer0.nkf.INKFRequestContext;
import org.dorvitor.layer0.representation.IHDSNode;
import org.dorvitor.module.standard.endpoint.StandardAccessorImpl;

public class ImageScaleAccessor extends StandardAccessorImpl
    {
    
    public ImageScaleAccessor()
        {
        declareThreadSafe();
        declareSourceRepresentation(ImageAspect.class);
        }
    
    public void onSource(INKFRequestContext aContext) throws Exception
        {
        IHDSNode opt = (IHDSNode) aContext.source("arg:operator", IHDSNode.class);
        int w = Integer.parseInt((String) opt.getFirstValue("//width"));
        int h = Integer.parseInt((String) opt.getFirstValue("//height"));
        // The Point serves only as a size pair: x carries the new width and y the new height, as
        // BaseImageTools.scale reads them.
        Point newSize = new Point(w, h);

        ImageAspect src = (ImageAspect) aContext.source("arg:operand", ImageAspect.class);
    
        Image img = BaseImageTools.scale(src.getImageReadOnly(), newSize);
    
        aContext.createResponseFrom(new ImageAspect(img));
        }
    }
