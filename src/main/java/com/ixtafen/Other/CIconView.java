package com.ixtafen.Other;

import com.game.Engine.Graphics;

import java.util.Vector;

/** Icon grid of CItem (bag, shop, use-property list). */
public class CIconView
{
	public Object m_object;
	public boolean m_showNum;

	public CIconView(short[] listRect, short[] rollRect, short[] introRect)
	{
	}

	public void setObject(Vector items)
	{
	}

	public int update()
	{
		return 0;
	}

	public void paint(Graphics g)
	{
	}

	public void pointerPressed(int x, int y)
	{
	}

	public void release()
	{
	}
}
