package com.ixtafen.Other;

import com.game.Engine.Graphics;
import com.game.Engine.Image;

/** Image cut into equal cells, numbered along the rows from 0. */
public class CBaseImage
{
	public short m_ClipWidth;
	public short m_ClipHeight;
	private String m_name;
	private Image m_img;

	/**
	 * a, b: the cell width and height, or when negative the count of cells across and down.
	 */
	public CBaseImage(String imageName, int a, int b)
	{
		m_name = imageName;
		m_img = CResource.appendImage(imageName);
		m_ClipWidth = (short)(a < 0 ? m_img.getWidth() / -a : a);
		m_ClipHeight = (short)(b < 0 ? m_img.getHeight() / -b : b);
	}

	/**
	 * The cell with its top-left at x, y.
	 */
	public void DrawSprite(Graphics g, int x, int y, int cell)
	{
		int cols = m_img.getWidth() / m_ClipWidth;
		CAnimation.drawRegion(g, m_img, cell % cols * m_ClipWidth, cell / cols * m_ClipHeight, m_ClipWidth, m_ClipHeight, 0, x, y, 18);
	}

	/**
	 * Covers w x h from x, y with the cell; the caller clips the last row and column.
	 */
	public void DrawTiled(Graphics g, int x, int y, int w, int h, int cell)
	{
		for(int j = 0;j < h;j += m_ClipHeight)
			for(int i = 0;i < w;i += m_ClipWidth)
				DrawSprite(g, x + i, y + j, cell);
	}

	public void Release()
	{
		CResource.removeImage(m_name);
		m_img = null;
	}
}
