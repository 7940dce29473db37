// Stand-in for the phone game engine's graphics context (the engine cannot be had): draws through
// java.awt.Graphics2D. Anchors: HCENTER 1, LEFT 2, RIGHT 4, VCENTER 8, TOP 16, BOTTOM 32.
package com.game.Engine;

import java.awt.Color;
import java.awt.Graphics2D;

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
