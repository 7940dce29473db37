// Stand-in for the phone game engine's image (the engine cannot be had): a java.awt BufferedImage.
package com.game.Engine;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class Image
{
	public final BufferedImage m_img;

	public Image(BufferedImage img)
	{
		m_img = img;
	}

	/** Loads a PNG from the classpath; throws when there is none. */
	public static Image createImage(String path) throws IOException
	{
		InputStream in = Image.class.getResourceAsStream(path);
		if(in == null)
			throw new IOException("no image " + path);
		try
		{
			return new Image(ImageIO.read(in));
		}
		finally
		{
			in.close();
		}
	}

	/** A mutable off-screen image. */
	public static Image createImage(int w, int h)
	{
		return new Image(new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB));
	}

	public Graphics getGraphics()
	{
		return new Graphics(m_img.createGraphics());
	}

	public int getWidth()
	{
		return m_img.getWidth();
	}

	public int getHeight()
	{
		return m_img.getHeight();
	}
}
