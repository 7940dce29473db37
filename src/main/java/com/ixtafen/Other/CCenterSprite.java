package com.ixtafen.Other;

import com.game.Engine.Graphics;

/** Animation shown by a script (command 126). */
public class CCenterSprite
{
	public int m_id;

	public CCenterSprite(Instance inst)
	{
	}

	public void create(int id, String anime, int sequence, int count, boolean flag)
	{
	}

	public int updata()
	{
		return 0;
	}

	public void paint(Graphics g)
	{
	}

	public void end()
	{
	}

	public void Release()
	{
	}
}
