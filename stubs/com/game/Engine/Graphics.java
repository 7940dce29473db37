// Stand-in for the phone game engine's graphics context (the engine cannot be had): draws through
// java.awt.Graphics2D. Anchors: HCENTER 1, LEFT 2, RIGHT 4, VCENTER 8, TOP 16, BOTTOM 32.
package com.game.Engine;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

public class Graphics
{
	public static final int HCENTER = 1;
	public static final int LEFT = 2;
	public static final int RIGHT = 4;
	public static final int VCENTER = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;

	private final Graphics2D m_g;
	private int m_tx, m_ty;

	public Graphics(Graphics2D g)
	{
		m_g = g;
	}

	public void setClip(int x, int y, int w, int h)
	{
		m_g.setClip(x, y, w, h);
	}

	public void clipRect(int x, int y, int w, int h)
	{
		m_g.clipRect(x, y, w, h);
	}

	public void setColor(int rgb)
	{
		m_g.setColor(new Color(rgb & 0xFFFFFF));
	}

	public int getColor()
	{
		return m_g.getColor().getRGB() & 0xFFFFFF;
	}

	public void fillRect(int x, int y, int w, int h)
	{
		m_g.fillRect(x, y, w, h);
	}

	public void drawImage(Image img, int x, int y, int anchor)
	{
		if(img == null)
			return;
		m_g.drawImage(img.m_img, anchorX(x, img.getWidth(), anchor), anchorY(y, img.getHeight(), anchor), null);
	}

	/**
	 * Draws a region of img turned by a MIDP transform: 0 none, 1 mirror+rot180, 2 mirror,
	 * 3 rot180, 4 mirror+rot270, 5 rot90, 6 rot270, 7 mirror+rot90 (clockwise); the anchor applies
	 * to the turned region.
	 */
	public void drawRegion(Image img, int sx, int sy, int w, int h, int transform, int x, int y, int anchor)
	{
		boolean turn = (transform & 4) != 0;
		int tw = turn ? h : w, th = turn ? w : h;
		AffineTransform t = new AffineTransform();
		t.translate(anchorX(x, tw, anchor), anchorY(y, th, anchor));
		switch(transform)
		{
			case 1: t.translate(0, th); t.scale(1, -1); break;
			case 2: t.translate(tw, 0); t.scale(-1, 1); break;
			case 3: t.translate(tw, th); t.rotate(Math.PI); break;
			case 4: t.rotate(-Math.PI / 2); t.scale(-1, 1); break;
			case 5: t.translate(tw, 0); t.rotate(Math.PI / 2); break;
			case 6: t.translate(0, th); t.rotate(-Math.PI / 2); break;
			case 7: t.translate(tw, th); t.rotate(Math.PI / 2); t.scale(-1, 1); break;
		}
		m_g.drawImage(img.m_img.getSubimage(sx, sy, w, h), t, null);
	}

	/** Pixels 0xAARRGGBB (alpha used when processAlpha), rows scanlength apart. */
	public void drawRGB(int[] rgb, int offset, int scanlength, int x, int y, int w, int h, boolean processAlpha)
	{
		BufferedImage b = new BufferedImage(w, h, processAlpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
		for(int j = 0;j < h;j++)
			b.setRGB(0, j, w, 1, rgb, offset + j * scanlength, w);
		m_g.drawImage(b, x, y, null);
	}

	/** Draws c with its cell's top-left at x, y (anchor TOP|LEFT), in the default font. */
	public void drawChar(char c, int x, int y, int anchor)
	{
		m_g.setFont(font());
		m_g.drawString(String.valueOf(c), x, y + Manager.deffonth * 7 / 8);
	}

	/** Advance of c in the default font (Manager.deffonth pixels high). */
	public static int charWidth(char c)
	{
		if(m_metrics == null)
			m_metrics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics().getFontMetrics(font());
		return m_metrics.charWidth(c);
	}

	private static FontMetrics m_metrics;

	private static Font font()
	{
		return new Font(Font.DIALOG, Font.PLAIN, Manager.deffonth);
	}

	public void translate(int dx, int dy)
	{
		m_tx += dx;
		m_ty += dy;
		m_g.translate(dx, dy);
	}

	public int getTranslateX()
	{
		return m_tx;
	}

	public int getTranslateY()
	{
		return m_ty;
	}

	static int anchorX(int x, int w, int anchor)
	{
		if((anchor & HCENTER) != 0)
			return x - (w >> 1);
		if((anchor & RIGHT) != 0)
			return x - w;
		return x;
	}

	static int anchorY(int y, int h, int anchor)
	{
		if((anchor & VCENTER) != 0)
			return y - (h >> 1);
		if((anchor & BOTTOM) != 0)
			return y - h;
		return y;
	}
}
