package com.ixtafen.Other;

import com.game.Engine.Graphics;

/** Image cut into equal cells. */
public class CBaseImage
{
	public short m_ClipWidth;
	public short m_ClipHeight;

	public CBaseImage(String imageName, int a, int b)
	{
	}

	public void DrawSprite(Graphics g, int x, int y, int cell)
	{
	}

	public void DrawTiled(Graphics g, int x, int y, int w, int h, int cell)
	{
	}

	public void Release()
	{
	}
}
