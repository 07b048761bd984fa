/*
 * Runs one of the module's image endpoints from the command line. The first argument picks the
 * accessor, and the input file's bytes go through ImageParser. The parsed result is passed as the
 * "operand" argument, and any name=value pairs are gathered into an HDSNode passed as "operator".
 * After onSource, every operation except serialize sends its result through ImageSerializer to get
 * bytes. The bytes are written to the output file, and the response's MIME type and byte count are
 * printed.
 */
package org.dorvitor.image.example;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.dorvitor.image.endpoint.ImageCropAccessor;
import org.dorvitor.image.endpoint.ImageParser;
import org.dorvitor.image.endpoint.ImageQuantizeAccessor;
import org.dorvitor.image.endpoint.ImageRotateAccessor;
import org.dorvitor.image.endpoint.ImageScaleAccessor;
import org.dorvitor.image.endpoint.ImageSerializeAccessor;
import org.dorvitor.image.endpoint.ImageSerializer;
import org.dorvitor.layer0.nkf.HostRequestContext;
import org.dorvitor.layer0.nkf.HostResponse;
import org.dorvitor.layer0.representation.ByteArrayRepresentation;
import org.dorvitor.layer0.representation.HDSNode;
import org.dorvitor.layer0.representation.IReadableBinaryStreamRepresentation;
import org.dorvitor.module.standard.endpoint.StandardAccessorImpl;

/**
  * Plays the host's part: parses an image file, calls one of the module's
  * endpoints on it and writes the result.
  * Usage: ImageExample operation input output [name=value ...]
  */
public class ImageExample
    {
    public static void main(String[] aArgs) throws Exception
        {
        StandardAccessorImpl accessor = null;
        // With fewer than three arguments no accessor is chosen, so the usage check below catches
        // too few arguments as well as an unknown operation name.
        if (aArgs.length >= 3)
            {
            switch (aArgs[0])
                {
                case "crop": accessor = new ImageCropAccessor(); break;
                case "scale": accessor = new ImageScaleAccessor(); break;
                case "rotate": accessor = new ImageRotateAccessor(); break;
                case "quantize": accessor = new ImageQuantizeAccessor(); break;
                case "serialize": accessor = new ImageSerializeAccessor(); break;
                default: break;
                }
            }
        if (accessor == null)
            {
            System.err.println("usage: ImageExample crop|scale|rotate|quantize|serialize <input image> <output file> [name=value ...]");
            // The process ends here with status 1, so nothing below runs with a null accessor.
            System.exit(1);
            }

        // the host transrepts the binary operand into an ImageAspect
        HostRequestContext parse = new HostRequestContext()
                .setPrimary(new ByteArrayRepresentation(Files.readAllBytes(Paths.get(aArgs[1]))));
        new ImageParser().onTransrept(parse);

        // The parser's response representation becomes the operand, so the parse step must finish
        // before this request is built.
        HostRequestContext request = new HostRequestContext().addArgument("operand", parse.getResponse().getRepresentation());
        if (aArgs.length > 3)
            {
            HDSNode operator = new HDSNode();
            for (int i = 3; i < aArgs.length; i++)
                {
                // The limit of 2 keeps any later '=' in the value: "format=a=b" gives the name
                // "format" and the value "a=b". An argument with no '=' gets the empty string as
                // its value.
                String[] pair = aArgs[i].split("=", 2);
                operator.add(pair[0], pair.length > 1 ? pair[1] : "");
                }
            // The "operator" argument exists only when extra pairs were given, so accessors must
            // cope with its absence.
            request.addArgument("operator", operator);
            }
        accessor.onSource(request);
        HostResponse response = request.getResponse();

        // The serialize accessor already answers bytes, so only the image-producing accessors need
        // the extra serializer pass.
        if (!(accessor instanceof ImageSerializeAccessor))
            {
            // the host transrepts the resulting ImageAspect into PNG bytes
            HostRequestContext serialize = new HostRequestContext().setPrimary(response.getRepresentation());
            new ImageSerializer().onTransrept(serialize);
            response = serialize.getResponse();
            }
        // The cast relies on the final response holding a readable byte stream, which both the
        // serializer pass and the serialize accessor answer.
        byte[] bytes = ((IReadableBinaryStreamRepresentation) response.getRepresentation()).getInputStream().readAllBytes();
        Files.write(Paths.get(aArgs[2]), bytes);
        System.out.println(response.getMimeType() + ", " + bytes.length + " bytes written to " + aArgs[2]);
        }
    }
