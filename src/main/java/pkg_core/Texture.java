/*
 * Loads a PNG from res, scales it to the asked size, reorders its pixels to RGBA bytes and uploads
 * them as a linearly filtered texture without mipmaps.
 */
package pkg_core;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

public class Texture {
    //Functions:
    /** res/name.png as a GL texture of width x height; its top row is at v = 0. Returns its id. */
    public static int get(String name, int width, int height) {
        BufferedImage sized = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        try {
            Graphics2D g = sized.createGraphics();
            // drawImage stretches the file to width x height, so the file's own size does not
            // matter.
            g.drawImage(ImageIO.read(new File("res/" + name + ".png")), 0, 0, width, height, null);
            g.dispose();
        }
        catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ByteBuffer pixels = BufferUtils.createByteBuffer(width * height * 4);
        for (int argb : sized.getRGB(0, 0, width, height, null, 0, width))
            pixels.put((byte) (argb >> 16)).put((byte) (argb >> 8)).put((byte) argb).put((byte) (argb >> 24));
        pixels.flip();
        
        int id = GL11.glGenTextures();
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, id);
        // Without mipmaps the min filter must not use them, or the texture would be incomplete.
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
        GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA8, width, height, 0, GL11.GL_RGBA,
            GL11.GL_UNSIGNED_BYTE, pixels);
        // The texture is left bound.
        return id;
    }
}
