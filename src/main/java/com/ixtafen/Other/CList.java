package com.ixtafen.Other;

import com.game.Engine.Graphics;

import java.util.Vector;

/** Scrolling list of CItem (choices, skills, won items). */
public class CList
{
	public Object m_object;

	public CList(short[] listRect, short[] rollRect, short[] introRect, boolean b)
	{
	}

	public void setObject(Vector items)
	{
	}

	public int update()
	{
		return 0;
	}

	public int update(boolean b)
	{
		return 0;
	}

	public void _reset(boolean b)
	{
	}

	public int getX()
	{
		return 0;
	}

	public int getY()
	{
		return 0;
	}

	public int getWidth()
	{
		return 0;
	}

	public int getHeight()
	{
		return 0;
	}

	public void setY(int y)
	{
	}

	public void setRollY(int y)
	{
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
